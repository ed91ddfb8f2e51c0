/*
 * Handles the result of a confirmation code request made from a ConfirmationCodeFragment. Redirect
 * and existing-user results are handed to the fragment through postToView to move the flow on.
 * Errors show a dialog whose single button depends on the server's first error message. The
 * number, activation code and device id are kept so the success path can pass them on to name
 * entry.
 */
package com.dalnera.pepper.auth.phone;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.request.AuthCallback;
import com.dalnera.pepper.auth.request.AuthDialogs;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;

class ConfirmCodeCallback extends AuthCallback {

    /**
     * Fragment that sent the request; the dialog listeners reach its code field through this
     * reference.
     */
    final ConfirmationCodeFragment parentFragment;

    final String countryCode;
    final String nationalNumber;
    final String activationCode;

    final String deviceId;

    ConfirmCodeCallback(ConfirmationCodeFragment parentFragment, String countryCode,
            String nationalNumber, String activationCode, String deviceId) {
        // The fragment's activity must be an AuthScreen; the base class keeps it as the host.
        super(parentFragment.getContext(), ((AuthScreen) parentFragment.getActivity()));
        this.parentFragment = parentFragment;

        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
        this.activationCode = activationCode;

        this.deviceId = deviceId;
    }

    @Override
    public void onRedirect(AuthResponse response) {
        parentFragment.postToView(new ConfirmSuccessRunnable(this));
    }

    @Override
    public void onExistingUserNewDevice(AuthResponse response) {
        parentFragment.postToView(new ShowExistingAccountRunnable(this, response));
    }

    @Override
    public void onAuthError(ApiFailure<AuthResponse> response) {
        // a failed attempt no longer counts as prefilled
        parentFragment.codePrefilled = false;

        PepperDialogBuilder builder = new PepperDialogBuilder(parentFragment.getContext())
                .title(AuthDialogs.getErrorMessage(parentFragment.getContext(), response))
                .message(AuthDialogs.getRequestErrorMessage(parentFragment.getContext(), response));

        // Set when a known server error chose the button; otherwise the generic dismiss button is
        // added.
        boolean hasExtraOptions = false;
        if (response.hasResponse()) {
            String error = response.getResponse().getFirstError();
            // A wrong code keeps the user here with an emptied field, while an expired code leaves
            // the step through back navigation.
            if ("Wrong code entered.".equals(error)) {
                builder.positiveButton(R.string.try_again, new ClearCodeListener(this));
                hasExtraOptions = true;
            } else if ("Expired code entered.".equals(error)) {
                builder.positiveButton(R.string.try_again, new ExitOnClickListener(this));
                hasExtraOptions = true;
            }
        }
        if (!hasExtraOptions) {
            builder.positiveButton(R.string.dismiss, new ClearFieldListener(this));
        }

        builder.create().show();
    }
}
