package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

/**
 * Used to signal that a bitmap has been loaded.
 *
 */
public interface ThumbnailCallback {

    /**
     * Called when a bitmap is loaded and post-processed.
     */
    public void onBitmapReady(Bitmap bitmap);

}
