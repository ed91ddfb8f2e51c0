package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

import com.dalnera.pepper.blur.BlurUtil;

class BitmapProcessingTask implements Runnable {
    final BaseMessageFragment owner;
    final boolean roundCorners;
    final CardBitmapCallback callback;

    BitmapProcessingTask(BaseMessageFragment baseMessageFragment, boolean b, CardBitmapCallback
            bitmapCallback) {
        owner = baseMessageFragment;
        roundCorners = b;
        callback = bitmapCallback;
    }

    /**
     * Loads the bitmap and may blur it here, then hands it to runOnUiThread so the callback can
     * touch views on the UI thread.
     */
    @Override public void run() {
        Bitmap bitmap = owner.getBackgroundBitmap();
        // roundCorners only selects blurring here; a null bitmap is passed on without blurring.
        if (roundCorners && bitmap != null) {
            bitmap = BlurUtil.blur(owner.getContext(), bitmap);
        }

        // With no activity the result is dropped and the callback never runs.
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new UiThreadBitmapRunnable(this, bitmap));
        }
    }
}
