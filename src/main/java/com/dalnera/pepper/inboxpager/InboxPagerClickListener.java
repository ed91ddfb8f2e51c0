/*
 * Forwards any click to the owner fragment's processMessage with its current message, ignoring
 * which view was clicked.
 */
package com.dalnera.pepper.inboxpager;

import android.view.View;

class InboxPagerClickListener implements View.OnClickListener {
    final BaseMessageFragment owner;

    InboxPagerClickListener(BaseMessageFragment baseMessageFragment) {
        owner = baseMessageFragment;
    }

    @Override public void onClick(View view) {
        owner.processMessage(owner.message);
    }
}
