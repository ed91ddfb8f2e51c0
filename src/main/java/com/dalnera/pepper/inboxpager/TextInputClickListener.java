package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.pepper.camera.singletapcamera.CameraMode;

/**
 * Hides the input, shows the overlay and switches to text input mode.
 */
class TextInputClickListener implements View.OnClickListener {
    final PhotoReplyFragment inboxPager;

    TextInputClickListener(PhotoReplyFragment inboxPager) {
        this.inboxPager = inboxPager;
    }

    @Override
    public void onClick(View v) {
        // The input is hidden before the overlay shows, so the two are never both visible after a
        // click.
        inboxPager.setControlsVisibility(View.GONE);
        inboxPager.editContainer.enterEditMode();
        inboxPager.mode = CameraMode.TEXT_INPUT;
    }
}
