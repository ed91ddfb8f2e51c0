/*
 * Acts on a pick from the block-sender choice dialog: the phone-number entry opens the phone
 * number dialog, and the recent-sender entry replaces the settings container with
 * RecentSendersFragment and adds that to the back stack.
 */
package com.dalnera.pepper.settings.blocking;

import android.content.DialogInterface;

import com.facebook.R;

class BlockSenderChoiceListener implements DialogInterface.OnClickListener {
	final BlockedUsersFragment fragment;
	final String[] choices;
	
	BlockSenderChoiceListener(BlockedUsersFragment fragment, String[] choices) {
		this.fragment = fragment;
		this.choices = choices;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes the array given to the dialog's items, so choices must be that same array
		// in the same order.
		String choice = choices[which];

		String phoneNumberChoiceString = fragment.getString(R.string.block_sender_dialog_by_phone_number);
		String recentUsersChoiceString = fragment.getString(R.string.block_sender_dialog_by_recent_sender);
		
		// Matching is by localized text, and a choice equal to neither string does nothing.
		if (choice.equals(phoneNumberChoiceString)) {
			fragment.showPhoneNumberDialog();
		} else if (choice.equals(recentUsersChoiceString)) {
			fragment.getFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, new RecentSendersFragment()).addToBackStack(null).commit();
		}
	}
}
