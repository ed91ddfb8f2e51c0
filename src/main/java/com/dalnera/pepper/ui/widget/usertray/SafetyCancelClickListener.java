/*
 * Dismisses the safety view as not confirmed when cancel is clicked, without calling its listener.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.view.View;

class SafetyCancelClickListener implements View.OnClickListener {
    final UserTraySafetyView view;
    SafetyCancelClickListener(UserTraySafetyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.dismiss(false);
    }
}
