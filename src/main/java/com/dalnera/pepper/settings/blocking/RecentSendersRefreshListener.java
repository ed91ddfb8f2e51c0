/*
 * After a block from the recent-senders list, pops the back stack to leave that list.
 */
package com.dalnera.pepper.settings.blocking;

class RecentSendersRefreshListener implements DismissListener {
	final RecentSendersFragment fragment;
	
	RecentSendersRefreshListener(RecentSendersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAction() {
		fragment.getFragmentManager().popBackStack();
	}
}
