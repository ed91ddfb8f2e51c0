/*
 * Closes the confirmation step when its back button is tapped; show() put the step on the back
 * stack, so back returns to the previous step.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

/**
 * Passes the tap to onBackPressed on owner.getActivity().
 */
class BackClickListener implements View.OnClickListener {

  final ConfirmationCodeFragment owner;

  BackClickListener(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.getActivity().onBackPressed();
  }
}
