/*
 * Click handler for the prompt's remind-later button; setting remindDate to now restarts the
 * REMIND_INTERVAL_MS wait that isDue measures and leaves rated and declined unchanged.
 */
package com.dalnera.pepper.dialog;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

class RemindLaterListener implements View.OnClickListener {

    final RateAppPrompt owner;
    final Dialog dialog;

    RemindLaterListener(RateAppPrompt owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Stores the current time as the remind date and persists it before the dialog closes.
        owner.remindDate = new Date();
        owner.save();
        dialog.dismiss();
    }
}
