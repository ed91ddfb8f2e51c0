package com.dalnera.pepper.settings;

import com.facebook.k;
import com.dalnera.common.net.error.RequestError;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.users.requests.UpdateSelfResponse;

class SaveProfilePictureCallback extends ApiCallback {

    final EditProfilePictureFragment fragment;

    SaveProfilePictureCallback(EditProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The result is cast unchecked, so the request must deliver an UpdateSelfResponse.
     */
    @Override
    public void onSuccess(Object result) {
        onProfileUpdated((UpdateSelfResponse) result);
    }

    public void onProfileUpdated(UpdateSelfResponse result) {
        // Delete temp file
        fragment.tempAvatarFile.delete();

        // Update user session
        AuthSession.getInstance().saveUser(result.getUser());

        // Go back to settings
        if (fragment.v() != null) {
            // Skipped when v() returns null, so a response arriving after teardown does not
            // navigate.
            fragment.v().post(new BackPressRunnable(this));
        }
    }

    /**
     * Try again schedules a fresh upload with the current stage; cancel only dismisses the dialog.
     */
    @Override
    public void onError(RequestError error) {
        // Show error UI
        new PepperDialogBuilder(fragment.m())
                .title(k.error)
                .message(k.profile_picture_upload_error)
                .positiveButton(k.try_again, new RetryUploadListener(this))
                .negativeButton(k.cancel, null)
                .create().show();
    }
}
