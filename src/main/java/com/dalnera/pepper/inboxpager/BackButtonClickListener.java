package com.dalnera.pepper.inboxpager;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener
{
    final PhotoReplyFragment fragment;

    BackButtonClickListener(final PhotoReplyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Goes through onBackPressed on getActivity() and does not pop a back stack itself.
        fragment.getActivity().onBackPressed();
    }
}
