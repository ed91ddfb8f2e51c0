package com.dalnera.pepper.auth.phone;

/**
 * Runs after the done check on redirect. Opens the name step with the same number, activation
 * code and device ID.
 */
class StartRegistrationRunnable implements Runnable {

  final ReceivedCodeCallback callback;

  StartRegistrationRunnable(ReceivedCodeCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    EnterNameFragment.showStep(
            callback.owner.getFragmentManager(), callback.owner.countryCode,
            callback.owner.nationalNumber, callback.activationCode, callback.owner.deviceId);
  }
}
