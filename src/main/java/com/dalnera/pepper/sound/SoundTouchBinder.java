/*
 * Replaces a view's touch listener with one that plays a sound when the view is pressed and,
 * optionally, when it is released.
 */
package com.dalnera.pepper.sound;

import android.view.View;

/** Helper Class for binding touch listeners that play sounds. */
public class SoundTouchBinder {

    public static void bindPressSound(View view, SoundInfo sound) {
        // A null release sound means only the press plays.
        bindPressAndReleaseSounds(view, sound, null);
    }

    public static void bindPressAndReleaseSounds(View view, SoundInfo pressSound, SoundInfo
            releaseSound) {
        view.setOnTouchListener(new SoundTouchListener(pressSound, releaseSound));
    }
}
