/*
 * Drives the phone-number screen through a registration request. onStart hides the inputs behind a
 * loading indicator and starts listening for an SMS. onError restores the inputs after a dialog
 * and an error event. On success, handleResponse logs prefill statistics, then either logs the
 * user in or schedules the code-entry screen, recording requestedCode and codeRequestTime on the
 * owner.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.LoginHelper;
import com.dalnera.pepper.auth.SmsCodeReceiver;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.request.AuthDialogs;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;

class RegistrationCallback extends ApiCallback<AuthResponse> {

  final PhoneNumberFragment owner;

  RegistrationCallback(PhoneNumberFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onStart() {
    super.onStart();
    owner.loadingIndicator.setVisibility(View.VISIBLE);
    // The next button stays disabled until onError. Nothing here re-enables it on success.
    owner.nextButton.setEnabled(false);
    owner.inputFields.setVisibility(View.GONE);

    // Start listening for an incoming SMS code
    SmsCodeReceiver.register(owner.getContext());
  }

  @Override
  public void onSuccess(AuthResponse result) {
    handleResponse(result);
  }

  @Override
  public void onError(ApiFailure<AuthResponse> error) {
    new PepperDialogBuilder(owner.getContext())
            .title(AuthDialogs.getErrorMessage(owner.getContext(), error))
            .message(AuthDialogs.getRequestErrorMessage(owner.getContext(), error))
            .positiveButton(R.string.dismiss, null)
            .create()
            .show();
    RegistrationStep.Error.buildEvent(owner)
            .addExtra("pepper_registration_waterfall_error_description",
                    AuthDialogs.getRequestErrorMessage(owner.getContext(), error))
            .log();
    // Re-enabling nextButton also re-enables the keyboard submit, since SubmitEditorActionListener
    // checks this button.
    owner.nextButton.setEnabled(true);
    owner.loadingIndicator.setVisibility(View.GONE);
    owner.inputFields.setVisibility(View.VISIBLE);
  }

  public void handleResponse(AuthResponse result) {
    // The owner's nationalNumber must be non-null, since equals is called on it.
    // was_prefill_changed is also true when the hint number is null.
    RegistrationStep.Success.buildEvent(owner)
            .addExtra("was_prefilled", !StringUtils.isEmpty(owner.phoneHintHelper.getNationalNumber()))
            .addExtra("was_prefill_changed",
                    !owner.nationalNumber.equals(owner.phoneHintHelper.getNationalNumber()))
            .addExtra("guessed_region", owner.phoneHintHelper.getCountryCode())
            .addExtra("actual_region", owner.region)
            .log();
    // Only an unauthenticated result waits for a code. showCodeEntryRunnable shows the code-entry
    // screen 8000 ms later.
    if (result.isAuthenticated()) {
      // If the user+device is already confirmed, log them in
      LoginHelper.loginWithCallback(result.getToken(), result.getUser(),
              (AuthScreen) owner.getActivity(), owner.getContext());
    } else {
      // Otherwise, wait for the SMS code confirmation
      owner.mainHandler.postDelayed(owner.showCodeEntryRunnable, 8000);
      owner.requestedCode = true;
      owner.codeRequestTime = System.currentTimeMillis();
    }
  }
}
