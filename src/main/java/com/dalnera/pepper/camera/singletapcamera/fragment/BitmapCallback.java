/*
 * Callback that receives one finished Bitmap per call.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onBitmapReady(Bitmap bitmap);
}
