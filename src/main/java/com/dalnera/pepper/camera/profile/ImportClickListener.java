/*
 * Click handler that asks the system for any content with an image MIME type.
 */
package com.dalnera.pepper.camera.profile;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery picker; the chosen image comes back to onActivityResult with request code 1.
 */
class ImportClickListener implements View.OnClickListener {
    final ProfilePictureFragment fragment;

    ImportClickListener(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        // Started from the fragment, not its activity, so the result is delivered to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }
}
