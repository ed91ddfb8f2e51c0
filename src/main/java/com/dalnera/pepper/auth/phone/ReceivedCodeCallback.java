/*
 * Auth request callback owned by a PhoneNumberFragment. A redirect starts registration, and a
 * known user on a new device continues registration with the response. Errors return the fragment
 * to code entry.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.request.AuthCallback;
import com.dalnera.pepper.auth.request.AuthResponse;

/**
 * Each successful outcome hides the spinner, plays the done check, then runs the next step once
 * the check finishes.
 */
class ReceivedCodeCallback extends AuthCallback {

  final PhoneNumberFragment owner;
  /**
   * Kept for the follow-up runnables, which receive this callback and can read owner and
   * activationCode from it.
   */
  final String activationCode;

  public ReceivedCodeCallback(PhoneNumberFragment owner, String activationCode) {
    // The fragment must be attached, and its activity must implement AuthScreen, or the cast
    // throws ClassCastException.
    super(owner.getContext(),
            (AuthScreen) owner.getActivity());
    this.owner = owner;
    this.activationCode = activationCode;
  }

  @Override
  public void onRedirect(AuthResponse response) {
    showDoneThen(new StartRegistrationRunnable(this));
  }

  @Override
  public void onExistingUserNewDevice(AuthResponse response) {
    showDoneThen(new ContinueRegistrationRunnable(this, response));
  }

  private void showDoneThen(Runnable r) {
    // The spinner is hidden before the check becomes visible, so the two never show together.
    owner.loadingIndicator.setVisibility(View.GONE);
    owner.doneCheck.setVisibility(View.VISIBLE);
    owner.doneCheck.start(r);
  }

  @Override
  public void onAuthError(ApiFailure<AuthResponse> apiError) {
    // Any error falls back to owner.showCodeEntry instead of showing a dialog.
    owner.showCodeEntry();
  }
}
