/*
 * Callback contract through which a finished Bitmap is handed to a receiver.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmap(Bitmap bitmap);
}
