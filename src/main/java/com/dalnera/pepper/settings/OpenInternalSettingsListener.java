/*
 * Opens the internal settings screen by passing a fresh InternalSettingsFragment to
 * SettingsFragment.showFragment, then reports the click as handled.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

class OpenInternalSettingsListener extends PreferenceClickListener {

    final SettingsFragment fragment;

    OpenInternalSettingsListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        fragment.showFragment(new InternalSettingsFragment());
        return true;
    }
}
