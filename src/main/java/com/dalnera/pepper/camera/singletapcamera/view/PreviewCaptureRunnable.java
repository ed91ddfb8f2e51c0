/*
 * Runs on the GL thread, queued by capturePreview. It reads a thumbnail from the renderer there,
 * then hands delivery to the executor from IgExecutors.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.graphics.Bitmap;

import com.dalnera.common.executor.IgExecutors;

class PreviewCaptureRunnable implements Runnable {
  final BitmapListener callback;
  final CameraPreviewView view;

  PreviewCaptureRunnable(CameraPreviewView view, BitmapListener callback) {
    this.view = view;
    this.callback = callback;
  }

  @Override
  public void run() {
    Bitmap bitmap = view.renderer.captureBitmap();
    IgExecutors.getExecutor().execute(
        new CaptureResultRunnable(this, bitmap));
  }
}
