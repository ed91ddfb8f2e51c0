package com.dalnera.pepper.auth.phone;

/**
 * Runs after the done check on redirect. Opens the name step with the same number, activation
 * code and device ID.
 */
class StartRegistrationRunnable implements Runnable {

  final ReceivedCodeCallback request;

  StartRegistrationRunnable(ReceivedCodeCallback request) {
    this.request = request;
  }

  @Override
  public void run() {
    EnterNameFragment.showStep(
            request.owner.getFragmentManager(), request.owner.countryCode,
            request.owner.nationalNumber, request.activationCode, request.owner.deviceId);
  }
}
