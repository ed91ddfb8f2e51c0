/*
 * Deferred step run for a ConfirmCodeCallback. It hides the keyboard and clears the fragment back
 * stack. It then opens the existing-account screen with the response's existing user plus the
 * phone details, codes and ids that the callback holds.
 */
package com.dalnera.pepper.auth.phone;

import android.support.v4.app.FragmentManager;

import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.auth.request.AuthResponse;

/**
 * Shows the existing-account step for a known user on a new device.
 */
class ShowExistingAccountRunnable implements Runnable {
    final ConfirmCodeCallback callback;
    final AuthResponse authResponse;

    ShowExistingAccountRunnable(ConfirmCodeCallback callback, AuthResponse authResponse) {
        this.callback = callback;
        this.authResponse = authResponse;
    }

    @Override
    public void run() {
        // Runs before the back stack is popped, while the fragment's view can still supply its
        // window token. If getView returns null, hiding is skipped.
        KeyboardUtils.hideKeyboard(callback.parentFragment.getContext(),
                        callback.parentFragment.getView());
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, not only the top
        // one.
        callback.parentFragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // codePrefilled is false here if any earlier attempt failed, because onError clears it.
        ExistingAccountFragment.show(callback.parentFragment.getFragmentManager(),
                authResponse.getExistingUser(),
                callback.countryCode,
                callback.nationalNumber,
                callback.activationCode,
                callback.deviceId,
                callback.parentFragment.codePrefilled);
    }
}
