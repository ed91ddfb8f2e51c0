/*
 * Runs when the delete confirmation is accepted. It builds a DeleteSelfRequest and attaches a
 * DeleteAccountRequestCallback bound to the same fragment, which handles progress and the result.
 * It then hands the request to that fragment's scheduler.
 */
package com.dalnera.pepper.settings.account;

import android.content.DialogInterface;

import com.dalnera.pepper.users.requests.DeleteSelfRequest;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final DeleteAccountPreferenceClickListener clickListener;

    ConfirmDeleteClickListener(DeleteAccountPreferenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DeleteSelfRequest request = new DeleteSelfRequest();
        request.setCallback(new DeleteAccountRequestCallback(clickListener.fragment));
        // Scheduled through the RequestScheduler the fragment creates in onCreate.
        clickListener.fragment.scheduler.schedule(request);
    }
}
