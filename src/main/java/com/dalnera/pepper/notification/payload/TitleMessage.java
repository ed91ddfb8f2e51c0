package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying a notification title; text is stored as given, null included.
 */
public class TitleMessage implements Event {

    public final String text;

    public TitleMessage(String text) {
        this.text = text;
    }

}
