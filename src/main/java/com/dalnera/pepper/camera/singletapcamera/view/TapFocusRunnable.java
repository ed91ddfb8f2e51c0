package com.dalnera.pepper.camera.singletapcamera.view;

class TapFocusRunnable implements Runnable {
  final int y;
  final CameraPreviewView view;
  final int x;
  final TrailFrameListener listener;

  /**
   * x and y are the tap point, passed on to tapFocus, which flips y.
   */
  TapFocusRunnable(CameraPreviewView view, int x, int y, TrailFrameListener listener) {
    this.view = view;
    this.x = x;
    this.y = y;
    this.listener = listener;
  }

  @Override
  public void run() {
    view.renderer.tapFocus(x, y, listener);
  }
}
