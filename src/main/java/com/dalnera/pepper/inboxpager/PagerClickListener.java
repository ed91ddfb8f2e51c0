package com.dalnera.pepper.inboxpager;

import android.view.View;

class PagerClickListener implements View.OnClickListener {
    final BaseMessageFragment pager;

    PagerClickListener(BaseMessageFragment pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // The fragment's message is read at click time, not when the listener was created.
        pager.processMessage(pager.message);
    }
}
