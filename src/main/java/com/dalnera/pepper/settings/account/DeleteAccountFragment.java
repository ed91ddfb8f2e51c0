package com.dalnera.pepper.settings.account;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.settings.BaseSettingsFragment;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

/**
 * Screen with the single delete account row. Deletion starts only after the user confirms the
 * dialog.
 */
public class DeleteAccountFragment extends BaseSettingsFragment {

    /**
     * Created in a(Bundle). ConfirmDeleteClickListener uses it to schedule the delete request.
     */
    RequestScheduler accountHelper;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        accountHelper = new RequestScheduler(m(), u());
    }

    @Override
    protected void addPreferences(PreferenceScreen root) {
        DeleteAccountPreference preference = new DeleteAccountPreference(m());
        root.addPreference(preference);

        // Attaching the listener after adding the row is fine, because DeleteAccountButtonListener
        // reads it at tap time.
        preference.setOnPreferenceClickListener(new DeleteAccountPreferenceClickListener(this));
    }

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(R.string.manage_account);
    }
}
