/*
 * Hides the fragment's fake-flash view once its fade animation ends; the start, cancel and repeat
 * callbacks are empty.
 */
package com.dalnera.pepper.camera.profile;

import android.animation.Animator;
import android.view.View;

class AnimatorEndListener implements Animator.AnimatorListener {
    final ProfilePictureFragment fragment;

    AnimatorEndListener(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads fragment.fakeFlash at the moment the animation ends, so that field must still be
        // set then.
        fragment.fakeFlash.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
