package com.dalnera.pepper.auth.phone;

import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.auth.request.AuthResponse;

/**
 * Runs after the done check for an existing user on a new device. The keyboard is hidden first, so
 * it doesn't stay over the existing-account screen.
 */
class ContinueRegistrationRunnable implements Runnable {

  final ReceivedCodeCallback request;
  final AuthResponse response;

  ContinueRegistrationRunnable(ReceivedCodeCallback request, AuthResponse response) {
    this.request = request;
    this.response = response;
  }

  @Override
  public void run() {
    KeyboardUtils.hideKeyboard(request.owner.getContext(), request.owner.getView());
    ExistingAccountFragment.newInstance(
            request.owner.getFragmentManager(), response.getExistingUser(), request.owner.countryCode,
            request.owner.nationalNumber, request.activationCode, request.owner.deviceId, true);
  }
}
