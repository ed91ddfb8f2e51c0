/*
 * On success, stores the recent-senders list on the fragment and then refreshes it. addPreferences
 * reads that field, so it must be set before refresh runs.
 */
package com.dalnera.pepper.settings.blocking;

import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.users.requests.RecentUsersResponse;

class RecentSendersCallback extends ApiCallback<RecentUsersResponse> {

	final RecentSendersFragment fragment;
	
	RecentSendersCallback(RecentSendersFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(RecentUsersResponse response) {
		super.onSuccess(response);
		
		this.fragment.recentSenders = response.getUsers();
		this.fragment.refresh();		
	}
	
}
