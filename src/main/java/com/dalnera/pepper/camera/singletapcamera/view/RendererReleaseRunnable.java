/*
 * Frees the renderer's GL resources on the GL thread; CameraPreviewView.onPause queues it.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

class RendererReleaseRunnable implements Runnable {
  final CameraPreviewView view;

  RendererReleaseRunnable(CameraPreviewView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.renderer.releaseResources();
  }
}
