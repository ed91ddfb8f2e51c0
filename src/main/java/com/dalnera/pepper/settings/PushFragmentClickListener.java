/*
 * Opens the name settings. A click on the name row makes the owning SettingsFragment push a new
 * NameSettingsFragment, so Back returns to settings, and the method reports the click as handled.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.pepper.settings.name.NameSettingsFragment;

class PushFragmentClickListener extends PreferenceClickListener {

    final SettingsFragment settingsFragment;

    PushFragmentClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        settingsFragment.showFragment(new NameSettingsFragment());
        return true;
    }
}
