/*
 * Opens the account management screen. A click on its settings row makes the owning
 * SettingsFragment show a new DeleteAccountFragment, and the method reports the click as handled.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.pepper.settings.account.DeleteAccountFragment;

class ManageAccountClickListener extends PreferenceClickListener {

    final SettingsFragment settingsFragment;

    ManageAccountClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        settingsFragment.showFragment(new DeleteAccountFragment());
        return true;
    }
}
