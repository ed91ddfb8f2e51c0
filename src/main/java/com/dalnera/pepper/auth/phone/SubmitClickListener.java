/*
 * Submits the phone number on a tap by calling submitPhoneNumber on the owning fragment.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

  final PhoneNumberFragment owner;

  SubmitClickListener(PhoneNumberFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.submitPhoneNumber();
  }
}
