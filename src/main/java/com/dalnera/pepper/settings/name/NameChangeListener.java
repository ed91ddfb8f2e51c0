/*
 * PreferenceTextWatcher calls this on every edit of either name field. It rechecks the current
 * text of both fields to enable or disable Save, and returns true to accept the change.
 */
package com.dalnera.pepper.settings.name;

import android.preference.Preference;

class NameChangeListener implements Preference.OnPreferenceChangeListener {
	final NameSettingsFragment fragment;
	
	NameChangeListener(NameSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.updateSaveEnabled(
				fragment.firstNamePreference.getText(),
				fragment.lastNamePreference.getText());
		
		return true;
	}
}
