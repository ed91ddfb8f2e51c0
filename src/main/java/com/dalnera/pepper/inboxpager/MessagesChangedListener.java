package com.dalnera.pepper.inboxpager;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.message.MessagesChangedEvent;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

class MessagesChangedListener implements EventListener
{
    final InboxOpener opener;

    MessagesChangedListener(final InboxOpener opener)
    {
        this.opener = opener;
    }

    @Override
    public void onEvent(Event event)
    {
        onMessagesChanged((MessagesChangedEvent) event);
    }

    public void onMessagesChanged(final MessagesChangedEvent event)
    {
        // Recomputed from the store relative to the message currently on top.
        final IncomingPepperMessage nextMessage = opener.messageStore.getNextMessage(opener.currentMessage);

        /* Only update the pager if the next message changed. */
        if (opener.nextMessage == null || !opener.nextMessage.equals(nextMessage))
        {
            // A null stored next always takes this branch, even when the store still returns null.
            // The bottom fragment is then cleared again.
            opener.nextMessage = nextMessage;

            // Needs inboxView, which is non-null between onStart() and onStop(), the span this
            // listener is registered for.
            opener.inboxView.setNextMessage(opener.nextMessage);
        }
    }
}
