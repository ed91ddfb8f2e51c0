/*
 * Clears the seen flags for the tap-hold and camera NUX in AppPrefs, so both count as unseen
 * again, and reports the click as handled.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.pepper.prefs.AppPrefs;

class ResetNuxClickListener extends PreferenceClickListener {

    final InternalSettingsFragment fragment;

    ResetNuxClickListener(InternalSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        AppPrefs.getInstance().setSeenTapHoldNux(false);
        AppPrefs.getInstance().setSeenCameraNux(false);
        return true;
    }
}
