/*
 * onResult, the CropSaveTask result hook, builds a RegisterRequest from AccountCreationFragment's
 * arguments and temporary avatar file. It schedules the request on the fragment's loader with an
 * AccountCreateCallback attached.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.pepper.auth.AuthArgs;
import com.dalnera.pepper.auth.request.RegisterRequest;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.camera.profile.CropSaveTask;
import com.dalnera.pepper.camera.profile.ProfileStage;

class CreateAccountTask extends CropSaveTask {
    final AccountCreationFragment mParent;

    CreateAccountTask(AccountCreationFragment parent, ProfileStage stage) {
        super(parent, stage);
        this.mParent = parent;
    }

    @Override
    protected void onResult(Void result) {
        // The source label is taken from the fragment's stage when the result arrives, not from
        // the stage given to the constructor: LIBRARY_REVIEW gives "library", and any other stage
        // gives "selfie".
        RegisterRequest request = new RegisterRequest(
            AuthArgs.getCountryCode(this.mParent.getArguments()),
            AuthArgs.getNationalNumber(this.mParent.getArguments()),
            AuthArgs.getActivationCode(this.mParent.getArguments()),
            AuthArgs.getFullName(this.mParent.getArguments()),
            AuthArgs.getShortName(this.mParent.getArguments()),
            AuthArgs.getDeviceId(this.mParent.getArguments()),
            this.mParent.tempAvatarFile,
            RegistrationStep.getTrackerId(),
            this.mParent.stage == ProfileStage.LIBRARY_REVIEW ? "library" : "selfie",
            false);
        request.setCallback(new AccountCreateCallback(this.mParent));
        this.mParent.loader.schedule(request);
    }
}
