/*
 * Shows a bitmap on the fragment's background image by fading it in from alpha 0 to 1 over 250 ms,
 * then crops it to fill the view. It does nothing once onDestroyView() has cleared
 * backgroundImage.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

/**
 * Applies the provided {@link android.graphics.Bitmap} to the background image of the fragment.
 */
class BitmapSetRunnable implements Runnable {
    final TextReplyFragment fragment;
    private final Bitmap bitmap;

    BitmapSetRunnable(TextReplyFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (fragment.backgroundImage != null) {
            fragment.backgroundImage.setImageBitmap(bitmap);
            fragment.backgroundImage.setAlpha(0f);
            fragment.backgroundImage.animate().alpha(1f).setDuration(250).start();

            // This runs after setImageBitmap because scaleBackgroundImage() reads the size of the
            // drawable just set.
            fragment.scaleBackgroundImage();
        }
    }
}
