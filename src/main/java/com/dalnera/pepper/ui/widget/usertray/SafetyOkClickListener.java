/*
 * When OK is clicked, notifies the safety view's listener, records in app preferences that the
 * camera nux was seen, then dismisses the view as confirmed.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.view.View;

import com.dalnera.pepper.prefs.AppPrefs;

class SafetyOkClickListener implements View.OnClickListener {
    final UserTraySafetyView view;
    SafetyOkClickListener(UserTraySafetyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.listener.onConfirm();
        AppPrefs.getInstance().setSeenCameraNux(true);
        this.view.dismiss(true);
    }
}
