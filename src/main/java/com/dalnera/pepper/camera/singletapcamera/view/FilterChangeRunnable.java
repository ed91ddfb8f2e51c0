/*
 * Applies a filter type on the GL thread, where CameraPreviewView.setFilter queues it, so the
 * renderer's pipeline changes only there.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

class FilterChangeRunnable implements Runnable {
  final FilterType filter;
  final CameraPreviewView view;

  FilterChangeRunnable(CameraPreviewView view, FilterType filterType) {
    this.view = view;
    this.filter = filterType;
  }

  @Override
  public void run() {
    view.renderer.setFilterType(filter);
  }
}
