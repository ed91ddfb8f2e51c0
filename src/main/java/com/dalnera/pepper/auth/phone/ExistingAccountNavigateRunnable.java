/*
 * Posted by ExistingAccountCallback after a 302 reply. run opens the name entry step through
 * ExistingAccountFragment's fragment manager, passing the country code, national number,
 * activation code and device id taken from that fragment's arguments.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.pepper.auth.AuthArgs;

class ExistingAccountNavigateRunnable implements Runnable {
    final ExistingAccountCallback mParent;

    ExistingAccountNavigateRunnable(ExistingAccountCallback parent) {
        this.mParent = parent;
    }

    @Override
    public void run() {
        EnterNameFragment.showStep(this.mParent.mParent.getFragmentManager(),
                AuthArgs.getCountryCode(this.mParent.mParent.getArguments()),
                AuthArgs.getNationalNumber(this.mParent.mParent.getArguments()),
                AuthArgs.getActivationCode(this.mParent.mParent.getArguments()),
                AuthArgs.getDeviceId(this.mParent.mParent.getArguments()));
    }
}
