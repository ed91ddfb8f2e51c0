package com.dalnera.pepper.settings.name;

import android.view.View;

/**
 * Save button handler. It only delegates to saveName.
 */
class SaveClickListener implements View.OnClickListener {
	final NameSettingsFragment fragment;
	
	SaveClickListener(NameSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.saveName();
	}
}
