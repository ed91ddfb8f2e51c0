/*
 * Hides the keyboard and opens the existing-account step. It passes the existing user from the
 * response, the owner's number and device ID, and the callback's activation code.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.auth.request.AuthResponse;

class ContinueRegistrationRunnable implements Runnable {

  final ReceivedCodeCallback callback;
  final AuthResponse response;

  ContinueRegistrationRunnable(ReceivedCodeCallback callback, AuthResponse response) {
    this.callback = callback;
    this.response = response;
  }

  @Override
  public void run() {
    KeyboardUtils.hideKeyboard(callback.owner.getContext(), callback.owner.getView());
    ExistingAccountFragment.show(
            callback.owner.getFragmentManager(), response.getExistingUser(), callback.owner.countryCode,
            callback.owner.nationalNumber, callback.activationCode, callback.owner.deviceId, true);
  }
}
