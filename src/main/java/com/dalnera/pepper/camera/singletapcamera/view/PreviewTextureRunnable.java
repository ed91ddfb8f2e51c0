/*
 * Runs on the UI thread, posted by refreshTexture; it binds the renderer's SurfaceTexture to the
 * camera and starts the preview.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

class PreviewTextureRunnable implements Runnable {
  final CameraRenderer renderer;

  PreviewTextureRunnable(CameraRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public void run() {
    renderer.view.applyPreviewTexture(renderer.surfaceTexture, true);
  }
}
