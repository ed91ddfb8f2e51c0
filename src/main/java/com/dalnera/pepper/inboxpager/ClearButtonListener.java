package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.inboxpager.settings.DismissCardEvent;

/**
 * Click listener that posts a DismissCardEvent that deletes the message on the server too.
 */
class ClearButtonListener implements View.OnClickListener
{
    final BaseMessageFragment fragment;

    ClearButtonListener(final BaseMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // InboxOpener receives this, starts the dismiss and deletes the current message.
        EventBus.getInstance().post(new DismissCardEvent(true));
    }
}
