/*
 * On a successful name update, stores the returned user in AuthSession. If the fragment still has
 * a view, it then posts a PopBackRunnable to go back; without a view, the user is saved but
 * nothing navigates.
 */
package com.dalnera.pepper.settings.name;

import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.users.requests.UpdateSelfResponse;

class NameUpdateCallback extends ApiCallback<UpdateSelfResponse> {
	final NameSettingsFragment fragment;
	
	NameUpdateCallback(NameSettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(UpdateSelfResponse response) {
		super.onSuccess(response);
		
		AuthSession.getInstance().saveUser(response.getUser());
		
		if (fragment.getView() != null) {
			fragment.getView().post(new PopBackRunnable(this));
		}
	}
}
