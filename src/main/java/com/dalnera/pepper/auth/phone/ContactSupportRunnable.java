/*
 * Switches the confirmation screen to ContactSupport when the delay that setState posts for
 * Calling runs out.
 */
package com.dalnera.pepper.auth.phone;

class ContactSupportRunnable implements Runnable {

  final ConfirmationCodeFragment owner;

  ContactSupportRunnable(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.setState(CodeEntryState.ContactSupport);
  }
}
