/*
 * Handles the update request started by the searchable toggle: onStart shows a progress dialog and
 * onFinish dismisses it. On success it stores the returned user in AuthSession, refreshes the
 * fragment and shows a toast for the resulting visibility. On error it refreshes from the stored
 * user and shows an error dialog. The fragment must already have a context, because the dialog is
 * built in the constructor.
 */
package com.dalnera.pepper.settings.blocking;

import android.app.Dialog;
import android.widget.Toast;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.ui.dialog.ProgressDialogFactory;
import com.dalnera.pepper.users.model.UserVisibility;
import com.dalnera.pepper.users.requests.UpdateSelfResponse;

/**
 * Result of the searchable toggle's update. A progress dialog is shown while the request runs.
 */
class SearchableUpdateCallback extends ApiCallback<UpdateSelfResponse> {
	final BlockedUsersFragment fragment;
	private final Dialog dialog;
	
	SearchableUpdateCallback(BlockedUsersFragment fragment) {
		this.fragment = fragment;
		
		// Built once so that onStart and onFinish act on the same dialog.
		this.dialog = new ProgressDialogFactory(fragment.getContext()).create();
	}
	
	@Override
	public void onStart() {
		dialog.show();
	}
	
	@Override
	public void onFinish(UpdateSelfResponse response) {
		// The progress dialog is closed here, in onFinish, rather than in onSuccess or onError.
		dialog.dismiss();
	}
	
	@Override
	public void onSuccess(UpdateSelfResponse response) {
		// Saved before refreshing because addPreferences reads visibility from the session user.
		AuthSession.getInstance().saveUser(response.getUser());
		fragment.refresh();
		
		// The message follows the visibility the server returned, not the one requested.
		Toast.makeText(
				fragment.getContext(),
				response.getUser().getVisibility() == UserVisibility.SEARCHABLE ?
						R.string.searchable_setting_success_searchable :
						R.string.searchable_setting_success_unsearchable,
						Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onError(ApiFailure<UpdateSelfResponse> exception) {
		// Refreshing rebuilds the checkbox from the stored user, undoing the flip the toggle
		// already showed.
		fragment.refresh();
		// The error dialog has only a dismiss button, so nothing is retried from here; the user
		// must flip the toggle again.
		new PepperDialogBuilder(fragment.getContext())
			.title(R.string.error)
			.message(R.string.searchable_setting_error)
			.positiveButton(R.string.dismiss, null)
			.create()
			.show();
	}
}
