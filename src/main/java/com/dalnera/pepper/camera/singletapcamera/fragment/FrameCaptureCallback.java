package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.graphics.Bitmap;

import com.dalnera.pepper.blur.BlurUtil;
import com.dalnera.pepper.camera.singletapcamera.view.BitmapListener;

class FrameCaptureCallback implements BitmapListener {
  final BitmapCallback callback;
  final CaptureHolder holder;

  FrameCaptureCallback(CaptureHolder fragment, BitmapCallback bitmapcallback) {
    this.holder = fragment;
    this.callback = bitmapcallback;
  }

  @Override
  public void onBitmap(Bitmap bitmap) {
    // When getView() returns null the frame is dropped and the callback never fires.
    if (this.holder.getView() != null) {
      // The blur runs on the thread that delivers the frame. Only the delivery is posted to the
      // view.
      final Bitmap blurred = BlurUtil.blur(this.holder.getContext(), bitmap);
      this.holder.getView().post(new BitmapDeliveryRunnable(this, blurred));
    }
  }
}
