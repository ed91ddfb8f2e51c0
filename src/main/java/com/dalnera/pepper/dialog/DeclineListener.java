/*
 * Click handler for the rate prompt's decline button; it writes directly to the owning
 * RateAppPrompt's package-private fields, which is why it sits in the same package.
 */
package com.dalnera.pepper.dialog;

import android.app.Dialog;
import android.view.View;

class DeclineListener implements View.OnClickListener {

    final RateAppPrompt owner;
    final Dialog dialog;

    DeclineListener(RateAppPrompt owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Records that the user declined and persists it before the dialog closes.
        owner.declined = true;
        owner.save();
        dialog.dismiss();
    }
}
