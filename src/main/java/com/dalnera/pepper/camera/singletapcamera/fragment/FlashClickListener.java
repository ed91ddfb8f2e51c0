/*
 * Flash button click handler. When the button is enabled, it toggles the flash and updates the
 * icon. It pushes the camera parameters if the camera is ready, then plays an on or off sound.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.view.View;

import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.sound.SoundManager;

class FlashClickListener implements View.OnClickListener {
  final CaptureHolder fragment;

  FlashClickListener(CaptureHolder fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Clicks are ignored while the flash button is disabled, so neither the flash nor the sounds
    // change.
    if (this.fragment.flashButton.isEnabled()) {
      // toggleFlash runs before isFlashActive is read, because Java evaluates arguments left to
      // right. Both icon values therefore describe the state after the toggle.
      this.fragment.flashButton.setFlashState(this.fragment.flashManager.toggleFlash(),
          this.fragment.flashManager.isFlashActive());
      // The camera state is pushed only once the camera is ready. The flash toggle and icon update
      // still happen before that.
      if (this.fragment.cameraReady) {
        this.fragment.applyParameters(4);
      }
      // The sound follows the controller's state after the toggle.
      if (this.fragment.flashManager.getFlashOn()) {
        SoundManager.getInstance().playSound(SoundEffects.flashActivated);
      } else {
        SoundManager.getInstance().playSound(SoundEffects.flashDeactivated);
      }
    }
  }
}
