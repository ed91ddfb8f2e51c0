package com.dalnera.pepper.inboxpager;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.inboxpager.settings.DismissCardEvent;
import com.dalnera.pepper.sound.SoundManager;

/**
 * Closes the capture screen and posts {@link DismissCardEvent} to the bus after a video was
 * scheduled.
 */
class FileSendDoneRunnable implements Runnable {
    final MessageSendCallback callback;

    FileSendDoneRunnable(MessageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Same steps as ByteSendDoneRunnable; keep the two in step when the post-send sequence
        // changes.
        SoundManager.getInstance().playSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        callback.fragment.getActivity().onBackPressed();
        EventBus.getInstance().post(new DismissCardEvent(true));
    }
}
