package com.dalnera.pepper.inboxpager;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundManager;

/**
 * Sizes the overlay against the pager view and attaches the input view to the pager.
 */
class LayoutHeightRunnable implements Runnable {
    final MessageActions inboxPager;

    LayoutHeightRunnable(MessageActions inboxPager) {
        this.inboxPager = inboxPager;
    }

    @Override
    public void run() {
        // The input starts one user tray height above the pager view's bottom, e.g. 1920 - 150 =
        // 1770.
        int textInputTop = inboxPager.pager.v().getHeight()
                - inboxPager.n().getDimensionPixelOffset(R.dimen.user_tray_height);
        inboxPager.overlay.setLayout(inboxPager.inputView.getHeight(), textInputTop);
        // The overlay is sized before the input is attached, and the sound plays only after both
        // steps.
        inboxPager.pager.attachInput(inboxPager.inputView);
        SoundManager.getInstance().playSound(InboxEvent.inputAttached);
    }
}
