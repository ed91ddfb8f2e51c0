package com.dalnera.common.ui.widget.imageview;

/**
 * Indicates the progress a view is making
 * when loading a resource
 */
public interface ProgressListener {

  /**
   * Called with the progress of the current load.
   * @param percentComplete the progress reported by the loader
   */
  void onProgress(int percentComplete);
}
