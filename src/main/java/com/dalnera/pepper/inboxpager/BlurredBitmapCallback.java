package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

import com.dalnera.pepper.blur.BlurCallback;

/**
 * Posts the blurred bitmap to the background image of the fragment, if it is still shown.
 */
class BlurredBitmapCallback implements BlurCallback {
    final TextReplyFragment fragment;

    BlurredBitmapCallback(TextReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBlurred(Bitmap bitmap) {
        // Drops the result once onDestroyView() has cleared backgroundImage, so a late blur never
        // touches it.
        if (fragment.backgroundImage != null) {
            fragment.backgroundImage.post(new BitmapSetRunnable(fragment, bitmap));
        }
    }
}
