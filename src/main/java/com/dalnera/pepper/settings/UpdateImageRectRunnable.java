/*
 * Passes the photo area's position to the background frame. In the camera and camera review stages
 * it places the circle at the bounds of the avatar image's parent; in other stages it removes the
 * circle.
 */
package com.dalnera.pepper.settings;

import android.graphics.Rect;
import android.view.View;

import com.dalnera.pepper.camera.profile.ProfileStage;

class UpdateImageRectRunnable implements Runnable {

    final EditProfilePictureFragment fragment;

    UpdateImageRectRunnable(EditProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.backgroundFrame != null) {
            if (fragment.stage == ProfileStage.CAMERA || fragment.stage ==
                    ProfileStage.CAMERA_REVIEW) {
                Rect rect = new Rect();
                ((View) fragment.avatarImageView.getParent()).getHitRect(rect);
                fragment.backgroundFrame.setImageRect(rect);
            } else {
                fragment.backgroundFrame.setImageRect(null);
            }
        }
    }
}
