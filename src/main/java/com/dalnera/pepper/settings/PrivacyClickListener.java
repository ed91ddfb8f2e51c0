/*
 * Opens the blocked users list. A click on the privacy row makes the owning SettingsFragment show
 * a new BlockedUsersFragment, and the method reports the click as handled.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.pepper.settings.blocking.BlockedUsersFragment;

class PrivacyClickListener extends PreferenceClickListener {

    final SettingsFragment settingsFragment;

    PrivacyClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        settingsFragment.showFragment(new BlockedUsersFragment());
        return true;
    }
}
