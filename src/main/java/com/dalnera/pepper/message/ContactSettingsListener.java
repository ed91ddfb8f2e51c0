package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Predicate;
import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.settings.contacts.store.ContactNotificationSettingsChangedEvent;

/**
 * When contact notification settings change, deletes a now-hidden contact-joined or new-stranger
 * message, both locally and on the server.
 */
public class ContactSettingsListener
    implements EventListener
{

    public ContactSettingsListener(MessageManager messagemanager)
    {
        manager = messagemanager;
        filter = new ContactJoinedFilter(this);
    }

    @Override
    public void onEvent(Event event)
    {
        onEvent((ContactNotificationSettingsChangedEvent)event);
    }

    /**
     * findKey yields a single key, so at most one message is removed per event. Null means nothing
     * matched.
     */
    public void onEvent(ContactNotificationSettingsChangedEvent changedevent)
    {
        if (manager.isCurrentUser())
        {
            String s = manager.syncCache.findKey(filter);
            if (s != null)
            {
                manager.deleteMessage(s, true);
            }
        }
    }

    final MessageManager manager;
    private Predicate<IncomingPepperMessage> filter;
}
