/*
 * Receives capture results: photo and raw events carry the shutter button that triggered them, and
 * a video arrives as a saved file with a front-facing flag.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import java.io.File;

import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;

public interface CaptureCallback<T> {
  public abstract void onPhotoCaptured(ShutterButton<T> shutterButton);

  public abstract void onPictureData(byte[] data);

  public abstract void onRawCaptured(byte[] data, ShutterButton<T> shutterButton);

  public abstract void onVideoSaved(File file, ShutterButton<T> shutterButton, boolean frontFacing);

}
