package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.pepper.camera.singletapcamera.CameraMode;

/**
 * Hides the input, shows the overlay and switches to text input mode.
 */
class TextInputClickListener implements View.OnClickListener {
    final PhotoReplyFragment fragment;

    TextInputClickListener(PhotoReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The input is hidden before the overlay shows, so the two are never both visible after a
        // click.
        fragment.setControlsVisibility(View.GONE);
        fragment.editContainer.enterEditMode();
        fragment.mode = CameraMode.TEXT_INPUT;
    }
}
