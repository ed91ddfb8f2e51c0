/*
 * Resets app-wide per-user singleton state each time init is called. The context argument is not
 * used.
 */
package com.dalnera.pepper.logout;

import android.content.Context;

import com.dalnera.common.analytics.Analytics;
import com.dalnera.common.startup.ContextInitializer;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.favorites.data.ContactsStore;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.blocking.BlockedUserCache;

public class LogoutHandler implements ContextInitializer {

    @Override
    public void init(Context context) {
        // Clears the session, preferences, settings, blocked-user cache and fetched contacts in
        // this order, and flushes analytics last.
        AuthSession.getInstance().clear();
        AppPrefs.getInstance().clearAll();
        PepperSettings.getInstance().reset();
        BlockedUserCache.getInstance().clear();
        // Passes null rather than an empty collection to setContacts.
        ContactsStore.getInstance().setContacts(null);
        Analytics.getInstance().flush();
    }

}
