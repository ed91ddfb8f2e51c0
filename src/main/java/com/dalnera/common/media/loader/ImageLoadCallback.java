/*
 * ImageLoader calls onStart first, then onSuccess or onFailure; a file already cached gets onStart
 * and onSuccess together.
 */
package com.dalnera.common.media.loader;

/**
 * Told, on the main thread, when a download starts, and when its file is ready or could not be
 * had.
 */
public interface ImageLoadCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
