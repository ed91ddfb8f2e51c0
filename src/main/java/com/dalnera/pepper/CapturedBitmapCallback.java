/*
 * Puts a captured preview bitmap behind the safety view of the capture fragment's user tray.
 */
package com.dalnera.pepper;

import android.graphics.Bitmap;

import com.dalnera.pepper.camera.singletapcamera.fragment.BitmapCallback;

class CapturedBitmapCallback implements BitmapCallback {
  final CameraCallback owner;

  CapturedBitmapCallback(CameraCallback cameraCallback) {
    owner = cameraCallback;
  }

  @Override
  public void onBitmapReady(Bitmap bitmap) {
    // The tray is null once onDestroyView() has run, so a late frame is dropped.
    if (owner.owner.userTrayContainer != null) {
      owner.owner.userTrayContainer.setSafetyViewBackground(bitmap);
    }
  }
}
