/*
 * No-op adapter for CaptureCallback, so subclasses override only the events they need; it is
 * abstract, so it must be subclassed even though every method has a body.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import java.io.File;

import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;

public abstract class SimpleCaptureCallback<T> implements CaptureCallback<T> {
  @Override
  public void onPhotoCaptured(ShutterButton<T> shutterButton) {}

  @Override
  public void onPictureData(byte[] data) {}

  @Override
  public void onRawCaptured(byte[] data, ShutterButton<T> shutterButton) {}

  @Override
  public void onVideoSaved(File file, ShutterButton<T> shutterButton, boolean frontFacing) {}
}
