/*
 * Receives the result of the profile update request. On success it deletes the temporary avatar
 * file, stores the returned user in the session and posts a back press to leave the edit screen.
 * On error it shows a dialog whose retry button reruns the upload.
 */
package com.dalnera.pepper.settings;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.users.requests.UpdateSelfResponse;

class SaveProfilePictureCallback extends ApiCallback {

    final EditProfilePictureFragment fragment;

    SaveProfilePictureCallback(EditProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects an UpdateSelfResponse, the type produced by the UpdateSelfRequest this
        // callback is attached to.
        onProfileUpdated((UpdateSelfResponse) result);
    }

    public void onProfileUpdated(UpdateSelfResponse result) {
        // Delete temp file
        fragment.tempAvatarFile.delete();

        // Update user session
        AuthSession.getInstance().saveUser(result.getUser());

        // Go back to settings
        if (fragment.getView() != null) {
            // Skipped when getView() returns null, so a response arriving after teardown does not
            // navigate.
            fragment.getView().post(new BackPressRunnable(this));
        }
    }

    @Override
    public void onError(ApiFailure error) {
        // Show error UI
        new PepperDialogBuilder(fragment.getContext())
                .title(R.string.error)
                .message(R.string.profile_picture_upload_error)
                .positiveButton(R.string.try_again, new RetryUploadListener(this))
                .negativeButton(R.string.cancel, null)
                .create().show();
    }
}
