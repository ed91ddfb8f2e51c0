/*
 * Matches incoming messages whose sender id equals the id given at construction;
 * UserBlockedListener builds one per event to remove that sender's messages from the sync cache.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.base.function.Predicate;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

class SenderMatchFilter
    implements Predicate<IncomingPepperMessage>
{

    SenderMatchFilter(UserBlockedListener userBlockedListener, String senderId)
    {
        listener = userBlockedListener;
        userId = senderId;
    }

    @Override
    public boolean apply(IncomingPepperMessage message)
    {
        return userId.equals(message.getSender().getId());
    }

    final UserBlockedListener listener;
    final String userId;
}
