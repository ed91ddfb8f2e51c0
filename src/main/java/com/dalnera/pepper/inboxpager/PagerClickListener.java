/*
 * Opens the pager's message on a click by passing the fragment's own message field to
 * processMessage.
 */
package com.dalnera.pepper.inboxpager;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
    final BaseMessageFragment fragment;

    PagerClickListener(BaseMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.processMessage(fragment.message);
    }
}
