package com.dalnera.pepper.camera.singletapcamera.view;

import android.graphics.Bitmap;

class CaptureResultRunnable implements Runnable {
  final Bitmap bitmap;
  final PreviewCaptureRunnable owner;

  CaptureResultRunnable(PreviewCaptureRunnable previewcrapturerunnable, Bitmap bitmap1) {
    this.owner = previewcrapturerunnable;
    this.bitmap = bitmap1;
  }

  @Override
  public void run() {
    // The listener runs on the executor thread, not on the GL or UI thread.
    this.owner.callback.onBitmap(this.bitmap);
  }
}
