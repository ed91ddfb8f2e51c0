/*
 * Opens a block confirmation for the clicked recent sender. The dialog is shown on the fragment's
 * child fragment manager, which is what lets RecentSendersFragment.onAttachFragment see it and
 * attach its listener.
 */
package com.dalnera.pepper.settings.blocking;

import android.preference.Preference;

import com.dalnera.pepper.users.model.PepperUser;

class RecentSenderClickListener implements Preference.OnPreferenceClickListener {
	final RecentSendersFragment fragment;
	final PepperUser user;
	
	RecentSenderClickListener(RecentSendersFragment fragment, PepperUser user) {
		this.fragment = fragment;
		this.user = user;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		BlockConfirmDialogFragment dialogFragment =
				BlockConfirmDialogFragment.newInstance(user, "block");
		
		dialogFragment.show(fragment.getChildFragmentManager(), null);
		
		return true;
	}
}
