/*
 * On a successful blocked-users response, replaces the whole BlockedUserCache contents with the
 * returned users and asks BlockedUsersFragment to refresh.
 */
package com.dalnera.pepper.settings.blocking;

import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.users.blocking.BlockedUserCache;
import com.dalnera.pepper.users.requests.BlockedUsersResponse;

class BlockListCallback extends ApiCallback<BlockedUsersResponse> {
	final BlockedUsersFragment fragment;

	BlockListCallback(BlockedUsersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(BlockedUsersResponse response) {
		super.onSuccess(response);
		
		// Replacing rather than merging means users no longer returned drop out of the cache.
		BlockedUserCache.getInstance().replaceUsers(response.getUsers());
		
		fragment.refresh();
	}
}
