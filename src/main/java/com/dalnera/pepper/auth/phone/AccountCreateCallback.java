/*
 * Handles the reply to the account registration request that CreateAccountTask schedules for an
 * AccountCreationFragment. onStart puts the register button into its progress state and locks the
 * photo controls, and onError shows the failure and gives those controls back. onSuccess hands the
 * response to handleAccountCreated, which logs the user in, launches prefill, deletes the
 * temporary avatar file and initializes settings if needed. It then posts PostCreateRunnable to
 * the fragment's main-thread handler to leave the sign-up screens.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.LoginHelper;
import com.dalnera.pepper.auth.PrefillLauncher;
import com.dalnera.pepper.auth.request.AuthDialogs;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.facebook.debug.log.BLog;

class AccountCreateCallback extends ApiCallback {
    /**
     * The fragment whose buttons, avatar file, handler and context every callback method reads.
     */
    final AccountCreationFragment mParent;

    AccountCreateCallback(AccountCreationFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mParent.registerButton.showProgress();
        // Import and retake stay disabled while the request runs. onError enables them again.
        this.mParent.importTextView.setEnabled(false);
        this.mParent.retakePhotoButton.setEnabled(false);
    }

    @Override
    public void onError(ApiFailure errorResponse) {
        AuthDialogs.showAuthError(this.mParent.getContext(), errorResponse);
        this.mParent.registerButton.showIcon();
        this.mParent.importTextView.setEnabled(true);
        this.mParent.retakePhotoButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Object authResponse) {
        handleAccountCreated((AuthResponse) authResponse);
    }

    public void handleAccountCreated(AuthResponse authResponse) {
        // Only an authenticated response continues. Any other successful response is handled as a
        // failure, so the register button and photo controls come back.
        if (authResponse.isAuthenticated()) {
            // The log line carries a fixed placeholder string in place of the token value.
            BLog.debug(AccountCreationFragment.TAG, "Account created, token: %s", "[redacted]");

            LoginHelper.login(this.mParent.getContext(), authResponse.getToken(), authResponse.getUser());

            PrefillLauncher.launch(this.mParent.getContext());

            // The temporary avatar file that was passed to RegisterRequest is deleted once login
            // has been done.
            this.mParent.tempAvatarFile.delete();
            if (!PepperSettings.getInstance().isInitialized()) {
                PepperSettings.getInstance().initialize();
            }

            // PostCreateRunnable changes fragments and calls the activity, so it is posted to the
            // main looper and does not run inline in the callback.
            this.mParent.mainHandler.post(new PostCreateRunnable(this));
        } else {
            onError(ApiFailure.of(authResponse));
        }
    }
}
