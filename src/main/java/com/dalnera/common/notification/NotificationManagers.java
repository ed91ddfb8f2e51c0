package com.dalnera.common.notification;

import android.support.v4.app.NotificationManagerCompat;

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
    public static NotificationManagerCompat getNotificationManagerCompat() {
        // Uses the context from AppContext, so callers need not pass one.
        return NotificationManagerCompat.from(AppContext.getContext());
    }

}
