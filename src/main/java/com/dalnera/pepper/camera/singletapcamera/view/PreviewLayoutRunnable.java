/*
 * Resizes a surface view to the scale factor CameraHelper computes for the given width-to-height
 * ratio, and centers it with negative margins.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import com.dalnera.pepper.camera.singletapcamera.util.CameraHelper;
import com.dalnera.pepper.camera.singletapcamera.util.ScaleFactor;

class PreviewLayoutRunnable implements Runnable {
  final int height;
  final CameraPreviewSurfaceView surface;
  final int width;

  PreviewLayoutRunnable(CameraPreviewSurfaceView surface, int width,
      int height) {
    this.surface = surface;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    double aspectRatio = (double) width / (double) height;
    ScaleFactor factor =
        CameraHelper.computeScaleFactor(
            surface.surfaceWidth, surface.surfaceHeight,
            aspectRatio);
    android.widget.FrameLayout.LayoutParams params =
        (android.widget.FrameLayout.LayoutParams) surface
            .getLayoutParams();
    // Casts truncate. For example, a 1080x1920 surface with factors 1.0 and 1.2 becomes 1080x2304,
    // with margins 0 and -(2304-1920)/2 = -192, so 192 pixels extend past both top and bottom.
    params.width =
        (int) ((float) surface.surfaceWidth * factor.scaleX);
    params.height =
        (int) ((float) surface.surfaceHeight * factor.scaleY);
    // Center the enlarged view by shifting it with negative margins.
    params.leftMargin =
        -(params.width - surface.surfaceWidth) / 2;
    params.topMargin =
        -(params.height - surface.surfaceHeight) / 2;
    surface.setLayoutParams(params);
  }
}
