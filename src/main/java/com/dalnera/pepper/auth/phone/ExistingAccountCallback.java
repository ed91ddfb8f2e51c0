/*
 * Handles the reply to the ConfirmCodeRequest sent from ExistingAccountFragment. onStart disables
 * both choice buttons and onFinish enables them again. On success it logs in with the returned
 * token and user through the AuthScreen host. An error whose response carries a 302 status posts
 * ExistingAccountNavigateRunnable to the fragment's main handler to move to name entry, and any
 * other error is only logged.
 */
package com.dalnera.pepper.auth.phone;

import ch.boye.httpclientandroidlib.HttpStatus;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.LoginHelper;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.facebook.debug.log.BLog;

class ExistingAccountCallback extends ApiCallback {
    final ExistingAccountFragment mParent;

    ExistingAccountCallback(ExistingAccountFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onStart() {
        this.mParent.newAccountButton.setEnabled(false);
        this.mParent.existingAccountButton.setEnabled(false);
    }

    @Override
    public void onFinish(Object authResponse) {
        enableButtons((AuthResponse) authResponse);
    }

    public void enableButtons(AuthResponse response) {
        this.mParent.newAccountButton.setEnabled(true);
        this.mParent.existingAccountButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Object authResponse) {
        loginWithToken((AuthResponse) authResponse);
    }

    /**
     * The activity cast assumes the host is an AuthScreen.
     */
    public void loginWithToken(AuthResponse response) {
        LoginHelper.loginWithCallback(response.getToken(), response.getUser(),
                (AuthScreen) this.mParent.getActivity(), this.mParent.getContext());
    }

    @Override
    public void onError(ApiFailure errorResponse) {
        // A 302 status sends the user on to the name entry step
        if (errorResponse.hasResponse() && ((AuthResponse) errorResponse.getResponse()).getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
            scheduleNavigation();
        } else {
            BLog.info(ExistingAccountFragment.TAG, "onError");
        }
    }

    /**
     * Navigation is posted to the fragment's main-looper handler and does not run inside the
     * callback.
     */
    private void scheduleNavigation() {
        this.mParent.mainHandler.post(new ExistingAccountNavigateRunnable(this));
    }
}
