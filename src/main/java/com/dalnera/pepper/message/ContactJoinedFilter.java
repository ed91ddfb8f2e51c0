package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Predicate;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;

/**
 * Matches CONTACT_JOINED and NEW_STRANGER messages whose sender is now a favorite, which makes the
 * card moot. Messages of any other type never match.
 */
class ContactJoinedFilter
    implements Predicate<IncomingPepperMessage>
{

    ContactJoinedFilter(ContactSettingsListener contactSettingsListener)
    {
        listener = contactSettingsListener;
    }

    @Override
    public boolean apply(IncomingPepperMessage message)
    {
        if (message.getType() != PepperMessageType.CONTACT_JOINED && message.getType() != PepperMessageType.NEW_STRANGER)
        {
            return false;
        } else
        {
            return PepperSettings.getInstance().isFavorite(message.getSender());
        }
    }

    final ContactSettingsListener listener;
}
