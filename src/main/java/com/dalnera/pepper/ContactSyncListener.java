/*
 * Reacts to app foreground and background changes by starting a contact sync whenever the app
 * becomes active while a user is logged in; going inactive does nothing.
 */
package com.dalnera.pepper;

import com.dalnera.common.lifecycle.listener.AppStateListener;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.contacts.ContactSyncService;

class ContactSyncListener implements AppStateListener {

  final PepperApplication application;

  ContactSyncListener(PepperApplication application) {
    this.application = application;
  }

  @Override
  public void onInactive() {
    // do nothing
  }

  @Override
  public void onActive() {
    // sync contacts for a logged-in user
    if (AuthSession.getInstance().isLoggedIn()) {
      ContactSyncService.startSync(application.getApplicationContext());
    }
  }
}
