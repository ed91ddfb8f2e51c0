/*
 * Once the base CropSaveTask reports its result, sends the temporary avatar file as a profile
 * update through the fragment's scheduler. SaveProfilePictureCallback handles the reply.
 */
package com.dalnera.pepper.settings;

import com.dalnera.pepper.camera.profile.CropSaveTask;
import com.dalnera.pepper.camera.profile.ProfileStage;
import com.dalnera.pepper.users.requests.ProfileUpdate;
import com.dalnera.pepper.users.requests.ProfileUpdateBuilder;
import com.dalnera.pepper.users.requests.UpdateSelfRequest;

/**
 * Extends CropSaveTask; onResult builds an avatar update from tempAvatarFile and schedules it.
 */
class UploadProfilePictureTask extends CropSaveTask {

    final EditProfilePictureFragment editFragment;

    UploadProfilePictureTask(EditProfilePictureFragment fragment, ProfileStage stage) {
        super(fragment, stage);
        this.editFragment = fragment;
    }

    @Override
    protected void onResult(Void result) {
        ProfileUpdate profileUpdate = new ProfileUpdateBuilder().setAvatar(editFragment.tempAvatarFile).build();
        UpdateSelfRequest request = new UpdateSelfRequest(profileUpdate);
        request.setCallback(new SaveProfilePictureCallback(editFragment));
        // uploader is created in the fragment's onCreate, so the fragment must already have been
        // created when this runs.
        editFragment.uploader.schedule(request);
    }
}
