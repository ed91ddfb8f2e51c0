package com.dalnera.pepper.camera.singletapcamera.view;

class TapFocusRunnable implements Runnable {
  final int height;
  final CameraPreviewView view;
  final int width;
  final TrailFrameListener tap;

  /**
   * width and height are passed to tapFocus as the tap point's x and y, and tapFocus flips y.
   */
  TapFocusRunnable(CameraPreviewView camerapreviewview, int i, int j, TrailFrameListener trailframelistener) {
    view = camerapreviewview;
    width = i;
    height = j;
    tap = trailframelistener;
  }

  @Override
  public void run() {
    view.renderer.tapFocus(width, height, tap);
  }
}
