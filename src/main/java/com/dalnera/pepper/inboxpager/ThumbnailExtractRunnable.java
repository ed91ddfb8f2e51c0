package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

/**
 * Extracts a square thumbnail from a bitmap if it still matches the owner's current key.
 *
 */
class ThumbnailExtractRunnable implements Runnable {
    final ThumbnailLoader owner;
    final String key;
    final Bitmap bitmap;

    ThumbnailExtractRunnable(ThumbnailLoader owner, String key, Bitmap bitmap) {
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Skips the crop for stale keys. ThumbnailApplyRunnable checks again, since the key can
        // change before the post runs.
        if (key.equals(owner.cacheKey)) {
            owner.postThumbnail(key, bitmap);
        }
    }
}
