/*
 * Shutter handler: starts the flash fade, then asks the capture holder for a picture, whose bytes
 * reach CameraCallback.
 */
package com.dalnera.pepper.camera.profile;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final ProfilePictureFragment fragment;

    CaptureClickListener(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fadeOutFakeFlash();
        fragment.captureHolder.onShutterTapped(null);
    }
}
