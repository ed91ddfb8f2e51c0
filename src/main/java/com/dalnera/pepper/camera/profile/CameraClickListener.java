/*
 * Opens the camera stage from the selfie label: sets the stage, redraws with no bitmap, then
 * rebuilds the gradient for the new layout.
 */
package com.dalnera.pepper.camera.profile;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final ProfilePictureFragment fragment;

    CameraClickListener(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.stage = ProfileStage.CAMERA;
        fragment.refreshStage(null);
        fragment.setupGradient();
    }
}
