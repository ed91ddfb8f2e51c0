/*
 * On a click of the logout row, passes the fragment's context to UnauthorizedHandler.handle and
 * reports the click as handled. The base class plays the settings sound first.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.common.util.auth.UnauthorizedHandler;

class LogoutClickListener extends PreferenceClickListener {

    final InternalSettingsFragment fragment;

    LogoutClickListener(InternalSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        UnauthorizedHandler.handle(fragment.getContext());
        return true;
    }
}
