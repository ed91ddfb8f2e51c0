package com.dalnera.pepper.inboxpager;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundManager;

/**
 * Sizes the overlay against the pager view and attaches the input view to the pager.
 */
class LayoutHeightRunnable implements Runnable {
    final PhotoReplyFragment inboxPager;

    LayoutHeightRunnable(PhotoReplyFragment inboxPager) {
        this.inboxPager = inboxPager;
    }

    @Override
    public void run() {
        // The input starts one user tray height above the pager view's bottom, e.g. 1920 - 150 =
        // 1770.
        int textInputTop = inboxPager.cameraFragment.getView().getHeight()
                - inboxPager.getResources().getDimensionPixelOffset(R.dimen.user_tray_height);
        inboxPager.editContainer.setTopMarginRange(inboxPager.actionBar.getHeight(), textInputTop);
        // The overlay is sized before the input is attached, and the sound plays only after both
        // steps.
        inboxPager.cameraFragment.bindActionBar(inboxPager.actionBar);
        SoundManager.getInstance().playSound(InboxEvent.REACTION_PICTURE_TEXT);
    }
}
