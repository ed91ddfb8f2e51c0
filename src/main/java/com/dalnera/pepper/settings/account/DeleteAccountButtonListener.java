/*
 * Forwards a tap on the delete button inside the preference's layout to the preference's own click
 * listener, because the row itself is not selectable. If no listener is set, the tap does nothing.
 */
package com.dalnera.pepper.settings.account;

import android.view.View;

class DeleteAccountButtonListener implements View.OnClickListener {

    final DeleteAccountPreference preference;

    DeleteAccountButtonListener(DeleteAccountPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(final View view) {
        if (preference.getOnPreferenceClickListener() != null) {
            preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        }
    }
}
