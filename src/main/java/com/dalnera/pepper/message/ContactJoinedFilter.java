package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Predicate;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.MessageType;
import com.dalnera.pepper.settings.contacts.store.ContactNotificationSettings;

/**
 * Matches CONTACT_JOINED and NEW_STRANGER messages whose sender the current notification settings
 * hide. Messages of any other type never match.
 */
class ContactJoinedFilter
    implements Predicate<IncomingPepperMessage>
{

    ContactJoinedFilter(ContactSettingsListener contactsettingslistener)
    {
        listener = contactsettingslistener;
    }

    @Override
    public boolean apply(IncomingPepperMessage incomingpeppermessage)
    {
        if (incomingpeppermessage.getType() != MessageType.CONTACT_JOINED && incomingpeppermessage.getType() != MessageType.NEW_STRANGER)
        {
            return false;
        } else
        {
            return ContactNotificationSettings.getInstance().shouldHide(incomingpeppermessage.getSender());
        }
    }

    final ContactSettingsListener listener;
}
