/*
 * Logout happens in two ordered steps. First the application object's initializer runs with the
 * caller's context. Only after it returns is the post-logout action broadcast inside the process.
 */
package com.dalnera.common.util.auth;

import android.content.Context;

import com.dalnera.common.startup.ContextInitializerProvider;
import com.dalnera.common.util.LocalBroadcasts;

/**
 * Logs the user out: runs the app's logout initializer, then tells the app's screens.
 */
public class UnauthorizedHandler {
    public static final String BROADCAST_POST_LOGOUT = "LogoutManager.BROADCAST_POST_LOGOUT";

    /**
     * The application context must implement ContextInitializerProvider, or the cast throws
     * ClassCastException.
     */
    public static void handle(Context context) {
        ((ContextInitializerProvider) context.getApplicationContext()).getInitializer().init(context);
        LocalBroadcasts.send(BROADCAST_POST_LOGOUT);
    }
}
