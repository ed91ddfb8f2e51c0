/*
 * Delivers the captured thumbnail to the BitmapListener held by the PreviewCaptureRunnable that
 * created it, on the executor's thread.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.graphics.Bitmap;

class CaptureResultRunnable implements Runnable {
  final Bitmap bitmap;
  final PreviewCaptureRunnable owner;

  CaptureResultRunnable(PreviewCaptureRunnable owner, Bitmap bitmap) {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    this.owner.callback.onBitmap(this.bitmap);
  }
}
