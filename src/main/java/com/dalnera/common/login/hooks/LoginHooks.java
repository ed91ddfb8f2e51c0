package com.dalnera.common.login.hooks;

import android.content.Context;

import com.dalnera.common.util.LocalBroadcasts;

/**
 * Tells the app's screens that a user logged in, the counterpart of the logout broadcast.
 */
public class LoginHooks {
    public static final String BROADCAST_POST_LOGIN = "LoginHooks.BROADCAST_POST_LOGIN";

    private static final LoginHooks instance = new LoginHooks();

    public static LoginHooks getInstance() {
        return instance;
    }

    public void onLogin(Context context) {
        LocalBroadcasts.send(BROADCAST_POST_LOGIN);
    }
}
