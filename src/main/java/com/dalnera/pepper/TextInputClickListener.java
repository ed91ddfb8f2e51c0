package com.dalnera.pepper;

import android.view.View;

import com.dalnera.pepper.camera.singletapcamera.CameraMode;

/** Enters the text input mode. * */
class TextInputClickListener implements View.OnClickListener {
  final CaptureFragment owner;

  TextInputClickListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onClick(View v) {
    // Repeat clicks in text mode are ignored, so enterEditMode runs once per entry. isEnabled
    // resets the mode back to CAMERA.
    if (owner.inputMode != CameraMode.TEXT_INPUT) {
      // Hide the controls.
      owner.setControlsVisibility(View.INVISIBLE);

      // Enter the text input mode.
      owner.expandableTextContainer.enterEditMode();
      owner.inputMode = CameraMode.TEXT_INPUT;
    }
  }
}
