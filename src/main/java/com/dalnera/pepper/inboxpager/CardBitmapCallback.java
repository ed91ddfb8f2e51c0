/*
 * Single-method callback through which a card receives its loaded bitmap.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

/**
 * The bitmap may be null; UiThreadBitmapRunnable delivers it on the UI thread.
 */
interface CardBitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
