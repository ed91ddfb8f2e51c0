/*
 * Forwards a tap on the profile image to the preference's own click listener, if one is set,
 * because the row itself is not selectable.
 */
package com.dalnera.pepper.settings;

import android.view.View;

class ProfilePhotoClickListener implements View.OnClickListener {

    final ProfilePhotoPreference preference;

    ProfilePhotoClickListener(ProfilePhotoPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        if (preference.getOnPreferenceClickListener() != null) {
            preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        }
    }
}
