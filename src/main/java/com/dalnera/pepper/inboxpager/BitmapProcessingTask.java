/*
 * A Runnable that reads the owner fragment's background bitmap, blurs it when asked, and sends the
 * result to the callback on the UI thread through UiThreadBitmapRunnable.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

import com.dalnera.pepper.blur.BlurUtil;

class BitmapProcessingTask implements Runnable {
    final BaseMessageFragment owner;
    final boolean blur;
    final CardBitmapCallback callback;

    BitmapProcessingTask(BaseMessageFragment baseMessageFragment, boolean blur, CardBitmapCallback
            bitmapCallback) {
        owner = baseMessageFragment;
        this.blur = blur;
        callback = bitmapCallback;
    }

    @Override public void run() {
        Bitmap bitmap = owner.getBackgroundBitmap();
        // A null bitmap is passed on without blurring.
        if (blur && bitmap != null) {
            bitmap = BlurUtil.blur(owner.getContext(), bitmap);
        }

        // A detached fragment has no activity, so the result is dropped and the callback never
        // fires.
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new UiThreadBitmapRunnable(this, bitmap));
        }
    }
}
