package com.dalnera.pepper.camera.singletapcamera.view;

class SurfaceSizeRunnable implements Runnable {
  final int height;
  final CameraPreviewView view;
  final int width;

  SurfaceSizeRunnable(CameraPreviewView camerapreviewview, int i, int j) {
    this.view = camerapreviewview;
    this.width = i;
    this.height = j;
  }

  @Override
  public void run() {
    // Runs on the GL thread. The renderer recomputes its scale on the next drawn frame.
    view.renderer.setPreviewSize(width, height);
  }
}
