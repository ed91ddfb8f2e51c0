/*
 * Runs on the main looper after an account is created. It removes the camera holder fragment,
 * tells the AuthScreen host that authentication finished, then starts contact sync for the
 * activity.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.contacts.ContactSyncService;

class PostCreateRunnable implements Runnable {
    final AccountCreateCallback mParent;

    PostCreateRunnable(AccountCreateCallback parent) {
        this.mParent = parent;
    }

    @Override
    public void run() {
        this.mParent.mParent.getFragmentManager()
            .beginTransaction()
            .remove(this.mParent.mParent.captureHolder)
            .commit();
        ((AuthScreen) this.mParent.mParent.getActivity()).onAuthenticated();
        ContactSyncService.startSync(this.mParent.mParent.getActivity());
    }
}
