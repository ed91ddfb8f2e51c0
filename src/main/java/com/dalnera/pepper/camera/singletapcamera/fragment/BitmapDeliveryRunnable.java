/*
 * Hands a blurred frame to the owner's BitmapCallback; FrameCaptureCallback posts it with
 * view.post, so the call runs on the UI thread.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.graphics.Bitmap;

class BitmapDeliveryRunnable implements Runnable {
  final Bitmap bitmap;
  final FrameCaptureCallback owner;

  BitmapDeliveryRunnable(FrameCaptureCallback owner, Bitmap bitmap) {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    this.owner.callback.onBitmapReady(this.bitmap);
  }
}
