/*
 * When a user is blocked, removes that sender's messages from the sync cache through a
 * SenderMatchFilter, but only while the manager belongs to the signed-in user.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.users.blocking.UserBlockedEvent;

class UserBlockedListener
    implements EventListener
{

    UserBlockedListener(MessageManager messageManager)
    {
        manager = messageManager;
    }

    @Override
    public void onEvent(Event event)
    {
        // MessageManager registers this listener only for UserBlockedEvent, which this cast relies
        // on.
        onEvent((UserBlockedEvent)event);
    }

    public void onEvent(UserBlockedEvent event)
    {
        if (manager.isCurrentUser())
        {
            String userId = event.userId;
            SenderMatchFilter filter = new SenderMatchFilter(this, userId);
            manager.syncCache.removeMatching(filter);
        }
    }

    final MessageManager manager;
}
