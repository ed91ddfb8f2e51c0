package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.dalnera.pepper.blur.BlurUtil;
import com.dalnera.pepper.camera.singletapcamera.view.BitmapListener;

class FrameCaptureCallback implements BitmapListener {
  final BitmapCallback callback;
  final CaptureHolder holder;

  FrameCaptureCallback(CaptureHolder fragment, BitmapCallback callback) {
    this.holder = fragment;
    this.callback = callback;
  }

  @Override
  public void onBitmap(Bitmap bitmap) {
    // When getView() returns null the frame is dropped and the callback never fires.
    // It is read once, as the main thread may destroy the view while this runs on the GL thread.
    View view = this.holder.getView();
    if (view != null) {
      // The blur runs on the thread that delivers the frame. Only the delivery is posted to the
      // view.
      final Bitmap blurred = BlurUtil.blur(view.getContext(), bitmap);
      view.post(new BitmapDeliveryRunnable(this, blurred));
    }
  }
}
