package com.dalnera.common.login.hooks;

import android.content.Context;

/**
 * The place for work that follows a log-in; nothing in the app hooks into it.
 */
public class LoginHooks {

    private static final LoginHooks instance = new LoginHooks();

    public static LoginHooks getInstance() {
        return instance;
    }

    public void onLogin(Context context) {
    }
}
