/*
 * Runs on the GL thread after attachCamera and asks the renderer to hand its texture to the
 * camera.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

class PreviewStartRunnable implements Runnable {
  final CameraPreviewView view;

  PreviewStartRunnable(CameraPreviewView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.renderer.refreshTexture();
  }
}
