package com.dalnera.pepper.settings;

import android.preference.Preference;

/**
 * Tapping the photo row opens the profile picture source dialog.
 */
class ProfilePhotoClickListener2 extends PreferenceClickListener {

    final SettingsFragment settingsFragment;

    ProfilePhotoClickListener2(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        settingsFragment.showProfilePictureSourceDialog();
        // Returning true reports the click as handled.
        return true;
    }
}
