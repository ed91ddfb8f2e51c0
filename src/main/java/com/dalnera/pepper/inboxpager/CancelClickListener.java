/*
 * Closes the text reply screen on a click by sending a back press to the hosting activity.
 */
package com.dalnera.pepper.inboxpager;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TextReplyFragment fragment;

    /**
     * The fragment's context must be an Activity, since onClick casts it to one.
     */
    CancelClickListener(TextReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((Activity) fragment.getContext()).onBackPressed();
    }
}
