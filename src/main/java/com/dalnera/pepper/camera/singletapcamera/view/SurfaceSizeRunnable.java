/*
 * Carries a preview size to the renderer on the GL thread; the scale is recomputed at the next
 * drawn frame.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

class SurfaceSizeRunnable implements Runnable {
  final int height;
  final CameraPreviewView view;
  final int width;

  SurfaceSizeRunnable(CameraPreviewView view, int width, int height) {
    this.view = view;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    view.renderer.setPreviewSize(width, height);
  }
}
