/*
 * Posted from the edit screen's onViewCreated, so the shared success sound plays after the view is
 * attached.
 */
package com.dalnera.pepper.settings;

import com.dalnera.pepper.sound.SoundManager;

class ShowSuccessRunnable implements Runnable {

    final EditProfilePictureFragment fragment;

    ShowSuccessRunnable(EditProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SoundManager.getInstance().playSound(EditProfilePictureFragment.selfieSuccessEvent);
    }
}
