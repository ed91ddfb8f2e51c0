/*
 * Holds one page of the message list: total count, next and previous cursors and the parsed
 * messages, all filled by MessagesPageParser. PagedResponse reaches the next cursor and the
 * messages through getNextCursor and getItems.
 */
package com.dalnera.pepper.message.api;

import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.api.PagedResponse;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

import java.util.Collection;
import java.util.List;

public class MessagesPage extends EmptyResponse implements PagedResponse<IncomingPepperMessage> {
    int count;
    String next;
    String previous;
    List<IncomingPepperMessage> messages;

    public MessagesPage() {}

    /**
     * Leaves count at 0 and both cursors null.
     */
    public MessagesPage(List<IncomingPepperMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String getNextCursor() {
        return this.next;
    }

    @Override
    public Collection<IncomingPepperMessage> getItems() {
        return getMessages();
    }

    public List<IncomingPepperMessage> getMessages() {
        return this.messages;
    }
}
