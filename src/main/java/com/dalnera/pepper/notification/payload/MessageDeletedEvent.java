/*
 * Immutable event whose only data is the public final messageId, which listeners such as
 * MessageDeletedListener read directly.
 */
package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying the id of a message deleted on the server; it is stored as given, null included.
 */
public class MessageDeletedEvent implements Event {

    public final String messageId;

    public MessageDeletedEvent(String messageId) {
        this.messageId = messageId;
    }

}
