/*
 * Reports a robocall request's progress to the confirmation screen. The screen enters Calling when
 * the request starts, and a failure shows an auth error dialog.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.request.AuthDialogs;
import com.dalnera.pepper.auth.request.AuthResponse;

class CallRequestCallback extends ApiCallback<AuthResponse> {

  final CallClickListener clickListener;

  CallRequestCallback(CallClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onStart() {
    // Entering Calling also schedules the contact-support timeout in setState.
    clickListener.owner.setState(CodeEntryState.Calling);
  }

  @Override
  public void onError(ApiFailure<AuthResponse> error) {
    AuthDialogs.showAuthError(clickListener.owner.getContext(), error);
  }
}
