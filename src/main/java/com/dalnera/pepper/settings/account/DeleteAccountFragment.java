/*
 * Hosts the account deletion screen: a single DeleteAccountPreference whose button leads through a
 * confirmation dialog to a delete request. The fragment owns the RequestScheduler that the request
 * runs on, so onCreate must have run before any confirmation is accepted.
 */
package com.dalnera.pepper.settings.account;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.settings.BaseSettingsFragment;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

public class DeleteAccountFragment extends BaseSettingsFragment {

    /**
     * Created in onCreate. ConfirmDeleteClickListener uses it to schedule the delete request.
     */
    RequestScheduler scheduler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduler = new RequestScheduler(getContext(), getLoaderManager());
    }

    @Override
    protected void addPreferences(PreferenceScreen root) {
        DeleteAccountPreference preference = new DeleteAccountPreference(getContext());
        root.addPreference(preference);

        // The listener is set after the row is added. DeleteAccountButtonListener reads it only
        // when the button is tapped, so this order is enough for taps.
        preference.setOnPreferenceClickListener(new DeleteAccountPreferenceClickListener(this));
    }

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(R.string.manage_account);
    }
}
