package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

/**
 * The bitmap may be null; UiThreadBitmapRunnable delivers it on the UI thread.
 */
interface BitmapCallback2 {
    void onBitmapLoaded(Bitmap bitmap);
}
