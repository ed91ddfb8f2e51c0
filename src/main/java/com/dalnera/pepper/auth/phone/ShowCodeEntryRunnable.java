/*
 * Deferred task that switches the parent PhoneNumberFragment to code entry. It does nothing if the
 * fragment is no longer resumed when it runs.
 */
package com.dalnera.pepper.auth.phone;

class ShowCodeEntryRunnable implements Runnable {
    final PhoneNumberFragment mParent;

    ShowCodeEntryRunnable(PhoneNumberFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void run() {
        // Runs after a delay, so the fragment's state is checked again before showing code entry.
        if (this.mParent.isResumed()) {
            this.mParent.showCodeEntry();
        }
    }
}
