/*
 * Sizes the text overlay against the camera view and hands the action bar to the camera fragment.
 * It reads measured heights, so it only gives useful numbers after those views have been laid out.
 */
package com.dalnera.pepper.inboxpager;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundManager;

/**
 * Sizes the overlay against the pager view and attaches the input view to the pager.
 */
class LayoutHeightRunnable implements Runnable {
    final PhotoReplyFragment fragment;

    LayoutHeightRunnable(PhotoReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Example: a camera view 1920 px tall with a 300 px user tray gives a lowest top margin of
        // 1620.
        int textInputTop = fragment.cameraFragment.getView().getHeight()
                - fragment.getResources().getDimensionPixelOffset(R.dimen.user_tray_height);
        // This bounds the edit container's top margin to lie between the bottom of the action bar
        // and the top of the tray.
        fragment.editContainer.setTopMarginRange(fragment.actionBar.getHeight(), textInputTop);
        fragment.cameraFragment.bindActionBar(fragment.actionBar);
        SoundManager.getInstance().playSound(InboxSounds.REACTION_PICTURE_TEXT);
    }
}
