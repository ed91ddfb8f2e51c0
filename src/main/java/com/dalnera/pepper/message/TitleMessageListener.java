package com.dalnera.pepper.message;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.notification.event.PushMessageEvent;

/**
 * Adds the text carried by a push event to the sync cache. This happens only while this manager's
 * user is still signed in.
 */
public class TitleMessageListener
    implements EventListener
{

    public TitleMessageListener(MessageManager messagemanager)
    {
        manager = messagemanager;
    }

    @Override
    public void onEvent(Event event)
    {
        onEvent((PushMessageEvent)event);
    }

    public void onEvent(PushMessageEvent pushmessageevent)
    {
        if (manager.isCurrentUser())
        {
            manager.syncCache.add(pushmessageevent.text);
        }
    }

    final MessageManager manager;
}
