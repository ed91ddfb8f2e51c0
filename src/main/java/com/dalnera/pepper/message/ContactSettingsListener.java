package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Predicate;
import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.settings.favorites.store.FavoritesChangedEvent;

/**
 * When the favorites change, deletes a contact-joined or new-stranger message whose sender is now a
 * favorite, both locally and on the server.
 */
public class ContactSettingsListener
    implements EventListener
{

    public ContactSettingsListener(MessageManager messageManager)
    {
        manager = messageManager;
        filter = new ContactJoinedFilter(this);
    }

    @Override
    public void onEvent(Event event)
    {
        onEvent((FavoritesChangedEvent)event);
    }

    /**
     * findId yields a single id, so at most one message is removed per event. Null means nothing
     * matched.
     */
    public void onEvent(FavoritesChangedEvent event)
    {
        if (manager.isCurrentUser())
        {
            String messageId = manager.syncCache.findId(filter);
            if (messageId != null)
            {
                manager.deleteMessage(messageId, true);
            }
        }
    }

    final MessageManager manager;
    private Predicate<IncomingPepperMessage> filter;
}
