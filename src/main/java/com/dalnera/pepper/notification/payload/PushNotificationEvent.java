/*
 * Immutable event whose only data is a push's category string, read by listeners from the public
 * final field.
 */
package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying a push notification's category; it is stored unchanged, null included.
 */
public class PushNotificationEvent implements Event {

    public final String category;

    public PushNotificationEvent(String category) {
        this.category = category;
    }

}
