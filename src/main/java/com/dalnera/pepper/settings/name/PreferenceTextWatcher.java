/*
 * Copies each edit of an inline field into its preference's value, then tells the preference's
 * change listener, passing the new text. This is how InlineEditTextPreference keeps edits across
 * rebinds and how Save gets rechecked.
 */
package com.dalnera.pepper.settings.name;

import android.text.Editable;
import android.widget.EditText;

import com.dalnera.pepper.ui.widget.text.CharacterFilterWatcher;

class PreferenceTextWatcher extends CharacterFilterWatcher {
	final InlineEditTextPreference preference;

	PreferenceTextWatcher(InlineEditTextPreference preference, EditText editText) {
		super(editText);
		
		this.preference = preference;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The parent watcher's handling runs first, so value takes the text as it stands after
		// that step.
		super.afterTextChanged(s);
		
		preference.value = s.toString();
		
		if (preference.getOnPreferenceChangeListener() != null) {
			preference.getOnPreferenceChangeListener().onPreferenceChange(preference, preference.value);
		}
	}
	
}
