/*
 * Retake handler for the CAMERA_REVIEW screen: plays the retake sound and returns the fragment to
 * the camera stage, whose layout clears the shown picture.
 */
package com.dalnera.pepper.camera.profile;

import android.view.View;

import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.sound.SoundManager;

class ReviewClickListener implements View.OnClickListener {
    final ProfilePictureFragment fragment;

    ReviewClickListener(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(ShutterSounds.retake);
        fragment.stage = ProfileStage.CAMERA;
        fragment.refreshStage(null); // switch to camera
    }
}
