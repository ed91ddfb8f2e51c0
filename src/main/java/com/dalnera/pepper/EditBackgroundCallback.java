/*
 * Sets a preview bitmap as the user tray's edit background, reaching the tray through the toggle
 * listener's capture fragment.
 */
package com.dalnera.pepper;

import android.graphics.Bitmap;

import com.dalnera.pepper.camera.singletapcamera.fragment.BitmapCallback;

class EditBackgroundCallback implements BitmapCallback {
  final ToggleClickListener owner;

  EditBackgroundCallback(ToggleClickListener toggleClickListener) {
    owner = toggleClickListener;
  }

  @Override
  public void onBitmapReady(Bitmap bitmap) {
    // Skipped when onDestroyView() has nulled the tray.
    if (owner.owner.userTrayContainer != null) {
      owner.owner.userTrayContainer.setEditBackground(bitmap);
    }
  }
}
