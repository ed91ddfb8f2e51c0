/*
 * Every call fetches the broadcast manager for the application context from AppContext, so callers
 * need no Context. send carries only an action and no extras.
 */
package com.dalnera.common.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnera.common.app.AppContext;

/**
 * Broadcasts that stay inside the app (LocalBroadcastManager).
 */
public class LocalBroadcasts {

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        // A receiver must be unregistered with the same instance that was registered.
        manager().unregisterReceiver(receiver);
    }

    public static void send(String action) {
        manager().sendBroadcast(new Intent(action));
    }

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(AppContext.getContext());
    }
}
