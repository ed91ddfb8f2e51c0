package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying the id of a message deleted on the server; it is stored as given, null included.
 */
public class TitleMessage implements Event {

    public final String messageId;

    public TitleMessage(String messageId) {
        this.messageId = messageId;
    }

}
