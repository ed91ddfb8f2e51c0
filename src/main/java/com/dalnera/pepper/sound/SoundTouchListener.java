/*
 * Plays the press sound on ACTION_DOWN and the release sound on ACTION_UP through the shared
 * SoundManager, skipping whichever sound is null.
 */
package com.dalnera.pepper.sound;

import android.view.MotionEvent;
import android.view.View;

/** An {@link android.view.View.OnTouchListener} meant to play sounds on a background thread. */
final class SoundTouchListener implements View.OnTouchListener {

    final SoundInfo pressSound;
    final SoundInfo releaseSound;

    SoundTouchListener(SoundInfo pressSound, SoundInfo releaseSound) {
        this.pressSound = pressSound;
        this.releaseSound = releaseSound;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && pressSound != null) {
            SoundManager.getInstance().playSound(pressSound);
        } else if (event.getAction() == MotionEvent.ACTION_UP && releaseSound != null) {
            SoundManager.getInstance().playSound(releaseSound);
        }

        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }
}
