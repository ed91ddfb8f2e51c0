/*
 * Runs on the play HandlerThread that SoundManager creates, and hands each play message's
 * SoundInfo to SoundManager.playInternal. That method holds the manager's lock, so playback is
 * serialized with loading and unloading.
 */
package com.dalnera.pepper.sound;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A handler Class for playing sounds. */
class SoundPlayHandler extends Handler {

    final SoundManager soundManager;

    static final int MESSAGE_PLAY_SOUND_INFO = 1;

    SoundPlayHandler(SoundManager soundManager, Looper looper) {
        super(looper);
        this.soundManager = soundManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == MESSAGE_PLAY_SOUND_INFO) {
            SoundInfo soundInfo = (SoundInfo) msg.obj;

            soundManager.playInternal(soundInfo);
        }
    }
}
