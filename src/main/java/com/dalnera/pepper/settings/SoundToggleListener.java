/*
 * Keeps the in-app sounds setting in step with its checkbox. Each change casts the new value to
 * Boolean and stores it in the fragment's soundPrefs. Returning true lets the checkbox take the
 * new state.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

class SoundToggleListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    SoundToggleListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settingsFragment.soundPrefs.setAppSounds(((Boolean)newValue));
        return true;
    }
}
