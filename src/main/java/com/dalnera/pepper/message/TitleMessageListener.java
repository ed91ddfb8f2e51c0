package com.dalnera.pepper.message;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.notification.payload.TitleMessage;

/**
 * Removes the message whose id a "message-deleted" push carries from the sync cache. This happens
 * only while this manager's user is still signed in.
 */
public class TitleMessageListener
    implements EventListener
{

    public TitleMessageListener(MessageManager messageManager)
    {
        manager = messageManager;
    }

    @Override
    public void onEvent(Event event)
    {
        onEvent((TitleMessage)event);
    }

    public void onEvent(TitleMessage event)
    {
        if (manager.isCurrentUser())
        {
            manager.syncCache.remove(event.messageId);
        }
    }

    final MessageManager manager;
}
