/*
 * Keeps one static Context that set stores and get or getContext return. Both return null until
 * set is called, so set must run first at start-up.
 */
package com.dalnera.common.app;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContext {
    private static Context context;

    public static void set(Context context) {
        AppContext.context = context;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
