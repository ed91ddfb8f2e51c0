/*
 * Refreshes BlockedUsersFragment for every BlockedUsersChangedEvent; the fragment registers it in
 * onResume and unregisters it in onPause.
 */
package com.dalnera.pepper.settings.blocking;

import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.users.blocking.BlockedUsersChangedEvent;

class BlockListChangeListener implements EventListener<BlockedUsersChangedEvent> {
	final BlockedUsersFragment fragment;
	
	BlockListChangeListener(BlockedUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onEvent(BlockedUsersChangedEvent event) {
		fragment.refresh();
	}
}
