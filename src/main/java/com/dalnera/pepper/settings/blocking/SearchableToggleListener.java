/*
 * Change listener for the searchable checkbox in the blocking settings; it passes the new Boolean
 * to BlockedUsersFragment.updateSearchable and always lets the change through.
 */
package com.dalnera.pepper.settings.blocking;

import android.preference.Preference;

class SearchableToggleListener implements Preference.OnPreferenceChangeListener {
	final BlockedUsersFragment fragment;

	SearchableToggleListener(BlockedUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// CheckBoxPreference reports a Boolean, so the cast holds. Returning true flips the box
		// before the server answers.
		fragment.updateSearchable((Boolean) newValue);
		
		return true;
	}
}
