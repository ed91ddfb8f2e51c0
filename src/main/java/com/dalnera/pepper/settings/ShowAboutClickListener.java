/*
 * Opens the About screen by passing a new AboutSettingsFragment to SettingsFragment.showFragment,
 * after the base class plays the settings sound.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

class ShowAboutClickListener extends PreferenceClickListener {

    final SettingsFragment fragment;

    ShowAboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        // Show About preferences
        fragment.showFragment(new AboutSettingsFragment());
        return true;
    }
}
