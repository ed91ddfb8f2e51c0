/*
 * An eager singleton. onLogin runs whatever initializer PushInitializerFactory supplies with the
 * given context; nothing is remembered, so every call runs it again.
 */
package com.dalnera.common.login.hooks;

import android.content.Context;

import com.dalnera.common.notification.push.PushInitializerFactory;

/**
 * The work that follows a log-in: the push registration, as a logged-in start runs it.
 */
public class LoginHooks {

    private static final LoginHooks instance = new LoginHooks();

    public static LoginHooks getInstance() {
        return instance;
    }

    public void onLogin(Context context) {
        PushInitializerFactory.getInitializer().initialize(context);
    }
}
