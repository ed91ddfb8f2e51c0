/*
 * Asks for confirmation before the account is deleted. It shows a dialog whose negative button
 * just dismisses it and whose positive button runs ConfirmDeleteClickListener. That listener reads
 * this object's fragment to schedule the request. Returning true marks the click as handled.
 */
package com.dalnera.pepper.settings.account;

import android.preference.Preference;

import com.facebook.R;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;

class DeleteAccountPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final DeleteAccountFragment fragment;

    DeleteAccountPreferenceClickListener(DeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new PepperDialogBuilder(fragment.getContext())
                .title(R.string.delete_account_dialog_title)
                .message(R.string.delete_account_dialog_message)
                .dismissOnNegative(R.string.delete_account_dialog_cancel)
                .positiveButton(R.string.delete_account_dialog_confirm, new ConfirmDeleteClickListener(this))
                .create().show();

        return true;
    }
}
