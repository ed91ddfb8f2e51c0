/*
 * Pushes the preview view's rectangle to the focus manager, and does nothing until the preview
 * view exists and the camera is ready.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

class PreviewRectRunnable implements Runnable {
  final CaptureHolder fragment;

  PreviewRectRunnable(CaptureHolder fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (this.fragment.previewView != null && this.fragment.cameraReady) {
      this.fragment.focusManager.setPreviewBounds(this.fragment.previewView.getPreviewRect());
    }
  }
}
