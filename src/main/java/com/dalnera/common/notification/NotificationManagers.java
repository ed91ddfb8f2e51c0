package com.dalnera.common.notification;

import android.support.v4.app.bv;

import com.dalnera.common.app.AppContext;

/**
 * Provides notification managers, so applications don't have to pass
 * them around to deep library code.
 */
public class NotificationManagers {

    /**
     * Returns the support library notification manager for the application
     * context.
     */
    public static bv getNotificationManagerCompat() {
        // Uses the context from AppContext, so callers need not pass one.
        return bv.a(AppContext.getContext());
    }

}
