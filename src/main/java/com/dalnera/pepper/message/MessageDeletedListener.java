/*
 * Receives MessageDeletedEvents from the event system and drops the deleted message's id from the
 * MessageManager's syncCache. The generic onEvent casts the event and forwards it to the typed
 * overload, which checks isCurrentUser before touching the cache.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.notification.payload.MessageDeletedEvent;

/**
 * Removes the message whose id a "message-deleted" push carries from the sync cache. This happens
 * only while this manager's user is still signed in.
 */
public class MessageDeletedListener
    implements EventListener
{

    public MessageDeletedListener(MessageManager messageManager)
    {
        manager = messageManager;
    }

    @Override
    public void onEvent(Event event)
    {
        // The cast throws ClassCastException if this listener ever receives an event of any other
        // type.
        onEvent((MessageDeletedEvent)event);
    }

    public void onEvent(MessageDeletedEvent event)
    {
        if (manager.isCurrentUser())
        {
            manager.syncCache.remove(event.messageId);
        }
    }

    final MessageManager manager;
}
