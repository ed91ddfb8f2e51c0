package com.dalnera.pepper.camera.singletapcamera.view;

class FilterChangeRunnable implements Runnable {
  final FilterType filter;
  final CameraPreviewView view;

  FilterChangeRunnable(CameraPreviewView camerapreviewview, FilterType filtertype) {
    this.view = camerapreviewview;
    this.filter = filtertype;
  }

  @Override
  public void run() {
    // Applied on the GL thread, where the pipeline's renderer may be replaced.
    view.renderer.setFilterType(filter);
  }
}
