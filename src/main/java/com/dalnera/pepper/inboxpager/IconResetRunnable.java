package com.dalnera.pepper.inboxpager;

/**
 * Runnable used to reset the view's sound index back to 1.
 */
class IconResetRunnable implements Runnable
{
    final InboxIconView view;

    IconResetRunnable(final InboxIconView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        // Goes back to 1, the same value IconPulseRunnable wraps to after the last sound.
        view.soundIndex = 1;
    }
}
