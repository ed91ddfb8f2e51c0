/*
 * Saves the checkbox's new boolean value as the two-tap experiment setting. Returning true lets
 * the checkbox take the new state.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

class TwoTapChangeListener implements Preference.OnPreferenceChangeListener {

    final InternalSettingsFragment fragment;

    TwoTapChangeListener(InternalSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.experiments.setTwoTapExperiment((Boolean) newValue);
        return true;
    }
}
