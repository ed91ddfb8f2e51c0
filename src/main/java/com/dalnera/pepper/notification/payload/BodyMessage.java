package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying a notification body; text is stored unchanged, null included.
 */
public class BodyMessage implements Event {

    public final String text;

    public BodyMessage(String text) {
        this.text = text;
    }

}
