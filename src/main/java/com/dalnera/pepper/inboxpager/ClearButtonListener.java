package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.inboxpager.settings.PagerFlags;

/**
 * Click listener that posts an enabled PagerFlags event.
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
        // InboxOpener receives this, starts the dismiss and marks the current message as favorite.
        EventBus.getInstance().post(new PagerFlags(true));
    }
}
