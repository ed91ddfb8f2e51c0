/*
 * Stores a new session. On the callback path it then starts the settings fetch and contact sync
 * before telling the screen it's authenticated.
 */
package com.dalnera.pepper.auth;

import android.content.Context;

import com.dalnera.common.analytics.Analytics;
import com.dalnera.common.login.hooks.LoginHooks;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.contacts.ContactSyncService;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.model.PepperUser;

public class LoginHelper {
  /**
   * The session is set first, so the analytics user and the login hooks are applied after it is in
   * place.
   */
  private static void storeLogin(Context context, String authToken, PepperUser user) {
    // Persist the newly authenticated session.
    AuthSession.getInstance().setSession(authToken, user);
    Analytics.getInstance().setUser(user.getId(), null);
    LoginHooks.getInstance().onLogin(context);
  }

  public static void login(Context context, String authToken, PepperUser user) {
    storeLogin(context, authToken, user);
  }

  /**
   * The settings fetch and contact sync start only on this path, before onAuthenticated is called;
   * login() starts neither.
   */
  public static void loginWithCallback(String authToken, PepperUser user,
                                       AuthScreen authScreen, Context context) {
    storeLogin(context, authToken, user);
    PepperSettings.getInstance().startFetching();
    // Sync all user contacts.
    ContactSyncService.startSync(context);
    authScreen.onAuthenticated();
  }
}
