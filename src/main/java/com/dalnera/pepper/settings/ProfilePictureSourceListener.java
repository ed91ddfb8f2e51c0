/*
 * Handles a choice in the change-picture dialog by comparing the chosen label with two string
 * resources. Take photo opens EditProfilePictureFragment at the camera stage, and gallery starts a
 * content picker for images. Any other label does nothing.
 */
package com.dalnera.pepper.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.R;
import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.sound.SoundManager;

class ProfilePictureSourceListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    final String[] options;

    ProfilePictureSourceListener(SettingsFragment fragment, String[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes options, so the array must follow the dialog's item order.
        String option = options[which];
        if (fragment.getString(R.string.change_profile_picture_dialog_take_photo).equals(option)) {
            SoundManager.getInstance().playSound(SoundEffects.selfieSelect);
            EditProfilePictureFragment.show(fragment.getFragmentManager(), fragment.getResources());
        } else if (fragment.getString(R.string.change_profile_picture_dialog_from_gallery).equals(option)) {
            SoundManager.getInstance().playSound(SoundEffects.cameraRollSelect);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
            // The picked image comes back to the fragment's onActivityResult under request code 1.
            fragment.startActivityForResult(intent, 1);
        }
    }
}
