/*
 * Submits from the keyboard's editor action only while the next button is enabled. It returns true
 * for every action, so each action is consumed.
 */
package com.dalnera.pepper.auth.phone;

import android.view.KeyEvent;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {

  final PhoneNumberFragment owner;

  SubmitEditorActionListener(PhoneNumberFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (owner.nextButton.isEnabled()) {
      owner.submitPhoneNumber();
    }
    return true;
  }
}
