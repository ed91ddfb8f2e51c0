/*
 * Opens an unblock confirmation for the clicked row's user on the host's fragment manager, with no
 * DismissListener set, and returns true to consume the click.
 */
package com.dalnera.pepper.settings.blocking;

import android.preference.Preference;

import com.dalnera.pepper.users.model.PepperUser;

class UnblockClickListener implements Preference.OnPreferenceClickListener {
	final BlockedUsersFragment fragment;
	final PepperUser user;

	UnblockClickListener(BlockedUsersFragment fragment, PepperUser user) {
		this.fragment = fragment;
		this.user = user;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		BlockConfirmDialogFragment dialogFragment =
				BlockConfirmDialogFragment.newInstance(user, "unblock");
		
		dialogFragment.show(fragment.getFragmentManager(), null);
		
		return true;
	}
}
