/*
 * Preference click listener for the settings photo row; it passes the tap to
 * SettingsFragment.showProfilePictureSourceDialog and keeps no state of its own.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

/**
 * Tapping the photo row opens the profile picture source dialog.
 */
class ChangeProfilePictureClickListener extends PreferenceClickListener {

    final SettingsFragment settingsFragment;

    ChangeProfilePictureClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        settingsFragment.showProfilePictureSourceDialog();
        // Returning true reports the click as handled.
        return true;
    }
}
