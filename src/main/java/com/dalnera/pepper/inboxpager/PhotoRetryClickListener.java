package com.dalnera.pepper.inboxpager;

import android.view.View;

class PhotoRetryClickListener implements View.OnClickListener
{
    final PhotoMessageFragment fragment;

    PhotoRetryClickListener(final PhotoMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Retries the same URL from the message body; the listeners set in onViewCreated update
        // the card again.
        fragment.photoView.setUrl(fragment.getMessageBody());
    }
}
