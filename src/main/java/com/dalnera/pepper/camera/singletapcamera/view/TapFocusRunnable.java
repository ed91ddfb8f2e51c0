package com.dalnera.pepper.camera.singletapcamera.view;

class TapFocusRunnable implements Runnable {
  final int y;
  final CameraPreviewView view;
  final int x;
  final TrailFrameListener listener;

  /**
   * x and y are the tap point, passed on to tapFocus, which flips y.
   */
  TapFocusRunnable(CameraPreviewView camerapreviewview, int i, int j, TrailFrameListener trailframelistener) {
    view = camerapreviewview;
    x = i;
    y = j;
    listener = trailframelistener;
  }

  @Override
  public void run() {
    view.renderer.tapFocus(x, y, listener);
  }
}
