/*
 * On a click of the block-a-new-user entry, opens the fragment's choice dialog and returns true so
 * the click counts as handled.
 */
package com.dalnera.pepper.settings.blocking;

import android.preference.Preference;

class BlockNewUserClickListener implements Preference.OnPreferenceClickListener {
	final BlockedUsersFragment fragment;
	
	BlockNewUserClickListener(BlockedUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.showBlockSenderChoiceDialog();
		
		return true;
	}
}
