package com.dalnera.pepper;

import android.view.View;

/** Opens the text input when the edit text gains focus. * */
class TextInputFocusListener implements View.OnFocusChangeListener {
  final CaptureFragment owner;

  TextInputFocusListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      // Sends focus through the container's click so text mode is entered by one path.
      owner.textInputContainer.performClick();
    }
  }
}
