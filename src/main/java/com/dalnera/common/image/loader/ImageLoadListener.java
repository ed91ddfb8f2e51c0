/*
 * ImageRequest reports progress percentages, then one of onLoaded or onFailed for each request
 * that is not a prefetch.
 */
package com.dalnera.common.image.loader;

import android.graphics.Bitmap;

/**
 * Told, on the main thread, of an image request's progress and of its bitmap or failure.
 */
public interface ImageLoadListener {
    void onLoaded(String url, Bitmap bitmap);

    void onProgress(String url, int percentComplete);

    void onFailed(String url);
}
