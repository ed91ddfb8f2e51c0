/*
 * Delivers the processed bitmap, which may be null, to the task's callback; BitmapProcessingTask
 * posts this with runOnUiThread.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

class UiThreadBitmapRunnable implements Runnable {
    final BitmapProcessingTask task;
    final Bitmap bitmap;

    UiThreadBitmapRunnable(BitmapProcessingTask bitmapProcessingTask, Bitmap bitmap) {
        task = bitmapProcessingTask;
        this.bitmap = bitmap;
    }

    @Override public void run() {
        task.callback.onBitmapLoaded(bitmap);
    }
}
