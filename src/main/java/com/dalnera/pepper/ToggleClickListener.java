package com.dalnera.pepper;

import android.view.View;

import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.sound.SoundManager;

/** Toggles the user tray edit mode. * */
class ToggleClickListener implements View.OnClickListener {
  final CaptureFragment owner;

  ToggleClickListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onClick(View v) {
    // The sound follows the state before toggling. Only opening adds a preview listener to set the
    // edit background.
    if (owner.userTrayContainer.isExpanded()) {
      // Play close sound.
      SoundManager.getInstance().playSound(SoundEffects.friendSettingsClose);
    } else {
      // Capture preview frames until background is set
      owner.cameraFragment.addPreviewListener(new EditBackgroundCallback(this));

      // Play open sound.
      SoundManager.getInstance().playSound(SoundEffects.friendSettingsOpen);
    }

    // Toggle edit mode.
    boolean open = owner.userTrayContainer.toggleExpanded();
    owner.animateToggle(open);
  }
}
