package com.dalnera.pepper.auth.phone;

import android.support.v4.app.FragmentManager;

/**
 * After a redirect, moves on to name entry with the same number, activation code and device id.
 */
class ConfirmSuccessRunnable implements Runnable {
    final ConfirmCodeCallback callback;

    ConfirmSuccessRunnable(ConfirmCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parentFragment.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        EnterNameFragment.showStep(callback.parentFragment.getFragmentManager(),
                callback.countryCode,
                callback.nationalNumber,
                callback.activationCode,
                callback.deviceId);
    }
}
