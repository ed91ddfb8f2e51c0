package com.dalnera.pepper.camera.singletapcamera.view;

import com.dalnera.pepper.camera.singletapcamera.util.CameraHelper;
import com.dalnera.pepper.camera.singletapcamera.util.ScaleFactor;

class PreviewLayoutRunnable implements Runnable {
  final int height;
  final CameraPreviewSurfaceView surface;
  final int width;

  PreviewLayoutRunnable(CameraPreviewSurfaceView camerapreviewsurfaceview, int i,
      int j) {
    this.surface = camerapreviewsurfaceview;
    this.width = i;
    this.height = j;
  }

  @Override
  public void run() {
    // The aspect ratio is the constructor's width over height. A height of 0 yields Infinity or
    // NaN.
    double d = (double) width / (double) height;
    ScaleFactor scalefactor =
        CameraHelper.computeScaleFactor(
            surface.surfaceWidth, surface.surfaceHeight,
            d);
    android.widget.FrameLayout.LayoutParams layoutparams =
        (android.widget.FrameLayout.LayoutParams) surface
            .getLayoutParams();
    // Enlarges the view by the scale factor. For example, surfaceWidth 1080 at scaleX 1.2 becomes
    // 1296, giving leftMargin -(216)/2 = -108.
    layoutparams.width =
        (int) ((float) surface.surfaceWidth * scalefactor.scaleX);
    layoutparams.height =
        (int) ((float) surface.surfaceHeight * scalefactor.scaleY);
    // Center the enlarged view by shifting it with negative margins.
    layoutparams.leftMargin =
        -(layoutparams.width - surface.surfaceWidth) / 2;
    layoutparams.topMargin =
        -(layoutparams.height - surface.surfaceHeight) / 2;
    surface.setLayoutParams(layoutparams);
  }
}
