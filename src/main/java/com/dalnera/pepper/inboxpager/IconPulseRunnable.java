package com.dalnera.pepper.inboxpager;

import com.dalnera.pepper.sound.SoundManager;

/**
 * Runnable used to play the next received sound, and schedule a reset after 10 seconds.
 */
class IconPulseRunnable implements Runnable
{
    final InboxIconView view;
    final boolean playSound;

    IconPulseRunnable(final InboxIconView view, final boolean playSound)
    {
        this.view = view;
        this.playSound = playSound;
    }

    @Override
    public void run()
    {
        /* Play the sound for the current index if requested. */
        if (playSound)
        {
            // soundIndex must already be a valid index into the received sounds; it is played
            // first and advanced after.
            SoundManager.getInstance().playSound(InboxSounds.getReceivedSounds().get(view.soundIndex));
        }

        view.soundIndex++;

        /* Reached the end of the sounds, so loop back to 1. */
        if (view.soundIndex == InboxSounds.getReceivedSounds().size())
        {
            view.soundIndex = 1;
        } else {
            // With five sounds, playing index 4 makes the flag 5 and wraps it to 1 at once; other
            // steps schedule a reset in 10000 ms.
            view.postDelayed(view.resetRunnable, 10000);
        }
    }
}
