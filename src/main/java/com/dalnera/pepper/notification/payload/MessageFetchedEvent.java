/*
 * Immutable event pairing a message id with a success flag; listeners read both public final
 * fields directly.
 */
package com.dalnera.pepper.notification.payload;

import com.dalnera.common.events.Event;

/**
 * Event carrying a fetched message's id and whether the fetch succeeded, both fixed at
 * construction.
 */
public class MessageFetchedEvent implements Event {

    public final String messageId;

    public final boolean success;

    public MessageFetchedEvent(String messageId, boolean success) {
        this.messageId = messageId;
        this.success = success;
    }

}
