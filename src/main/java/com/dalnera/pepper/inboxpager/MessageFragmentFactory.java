/*
 * Maps each supported message type to its fragment: photo and video both go through
 * BaseMessageFragment.createForMessage, contact-joined and new-stranger share
 * ContactJoinedFragment, and welcome gets WelcomeFragment.
 */
package com.dalnera.pepper.inboxpager;

import android.support.v4.app.Fragment;

import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

/**
 * Helper class used to create Fragment objects for each message type.
 */
class MessageFragmentFactory
{
    public static Fragment create(final IncomingPepperMessage message)
    {
        Fragment fragment;
        // getType() is called directly, so a null message throws here.
        if (message.getType() == PepperMessageType.PHOTO ||
                message.getType() == PepperMessageType.VIDEO)
        {
            fragment = BaseMessageFragment.createForMessage(message);

        } else if (message.getType() == PepperMessageType.CONTACT_JOINED ||
                message.getType() == PepperMessageType.NEW_STRANGER)
        {
            fragment = ContactJoinedFragment.newInstance(message);

        } else if (message.getType() == PepperMessageType.WELCOME)
        {
            fragment = WelcomeFragment.newInstance(message);

        } else {
            // Any other type throws, so InboxPager can only show these five types; a new type
            // needs its own branch here.
            throw new IllegalArgumentException("Not a supported message type.");
        }

        return fragment;
    }
}
