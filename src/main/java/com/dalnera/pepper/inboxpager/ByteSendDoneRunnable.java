package com.dalnera.pepper.inboxpager;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.inboxpager.settings.DismissCardEvent;
import com.dalnera.pepper.sound.SoundManager;

/**
 * Closes the capture screen and posts {@link DismissCardEvent} to the bus after a photo was
 * scheduled.
 */
class ByteSendDoneRunnable implements Runnable {
    final MessageSendCallback callback;

    ByteSendDoneRunnable(MessageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Sound first, then close, then DismissCardEvent(true); the text reply path in
        // TextReplyFragment posts false instead.
        SoundManager.getInstance().playSound(InboxSounds.PHOTO_REPLY_SUCCESS_CLICK);
        callback.fragment.getActivity().onBackPressed();
        EventBus.getInstance().post(new DismissCardEvent(true));
    }
}
