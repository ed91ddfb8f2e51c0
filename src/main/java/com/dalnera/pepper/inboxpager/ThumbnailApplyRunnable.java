package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

/**
 * Applies the results of fetching a thumbnail on the UI thread
 *
 */
class ThumbnailApplyRunnable implements Runnable {

    final ThumbnailLoader owner;
    final String key;
    final Bitmap bitmap;

    ThumbnailApplyRunnable(ThumbnailLoader owner, String key, Bitmap bitmap) {
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Drops results for a superseded key. The callback is notified once and then cleared, and
        // later requests for this key hit cachedBitmap.
        if (key.equals(owner.cacheKey)) {
            // Set the image and notify the callback.
            owner.cachedBitmap = bitmap;
            owner.callback.onBitmapReady(bitmap);
            owner.callback = null;
        }
    }

}
