/*
 * Handles a dialog button click by playing the cancel sound, dismissing the dialog, then unloading
 * that sound. This pairs with the load that PepperDialogBuilder.create performs.
 */
package com.dalnera.pepper.ui.dialog;

import android.content.DialogInterface;

import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.UiSounds;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PepperDialogBuilder builder;

    DismissClickListener(PepperDialogBuilder pepperDialogBuilder) {
        this.builder = pepperDialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playSound(UiSounds.cancelSelect);
        dialog.dismiss();
        SoundManager.getInstance().unloadSound(UiSounds.cancelSelect);
    }
}
