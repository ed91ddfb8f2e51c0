/*
 * Deletes one file when run; File.delete reports failure by returning false, which is not checked
 * here.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import java.io.File;

class FileDeleteRunnable implements Runnable {
  final File file;
  final CaptureHolder fragment;

  FileDeleteRunnable(CaptureHolder fragment, File file) {
    this.fragment = fragment;
    this.file = file;
  }

  @Override
  public void run() {
    this.file.delete();
  }
}
