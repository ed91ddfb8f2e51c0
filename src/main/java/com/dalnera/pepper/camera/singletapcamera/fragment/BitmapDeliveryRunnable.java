package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.graphics.Bitmap;

/**
 * Runs from the view's message queue and hands the blurred bitmap to the owner's callback.
 */
class BitmapDeliveryRunnable implements Runnable {
  final Bitmap bitmap;
  final FrameCaptureCallback owner;

  BitmapDeliveryRunnable(FrameCaptureCallback framecapturecallback, Bitmap bitmap1) {
    this.owner = framecapturecallback;
    this.bitmap = bitmap1;
  }

  @Override
  public void run() {
    this.owner.callback.onBitmapReady(this.bitmap);
  }
}
