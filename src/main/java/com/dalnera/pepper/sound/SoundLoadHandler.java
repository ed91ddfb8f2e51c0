package com.dalnera.pepper.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;

/** A Handler Class for loading and release Sounds on a background thread. */
class SoundLoadHandler extends Handler {
    final SoundManager soundManager;

    /**
     * Codes below MESSAGE_INIT carry one SoundInfo and codes above it a collection; handleMessage
     * branches on this split.
     */
    static final int MESSAGE_LOAD_SINGLE_SOUND = 101;
    static final int MESSAGE_DELETE_SINGLE_SOUND = 102;
    static final int MESSAGE_INIT = 200;
    static final int MESSAGE_LOAD_SOUNDS = 201;
    static final int MESSAGE_DELETE_SOUNDS = 202;

    SoundLoadHandler(SoundManager soundManager, Looper looper) {
        super(looper);
        this.soundManager = soundManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what < MESSAGE_INIT) {
            SoundInfo soundInfo = (SoundInfo) msg.obj;
            if (msg.what == MESSAGE_LOAD_SINGLE_SOUND) {
                soundManager.acquire(soundInfo);
            } else if (msg.what == MESSAGE_DELETE_SINGLE_SOUND) {
                soundManager.release(soundInfo);
            }
        } else if (msg.what == MESSAGE_INIT) {
            synchronized (soundManager) {
                // Assigned under the manager's lock so the play thread sees the pool once it
                // exists. At most 4 streams play at once, on the media stream.
                soundManager.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            }
        } else {
            // The cast relies on codes above MESSAGE_INIT carrying a Collection.
            @SuppressWarnings("unchecked") Collection<SoundInfo> sounds = (Collection<SoundInfo>) msg.obj;
            if (msg.what == MESSAGE_LOAD_SOUNDS) {
                soundManager.loadSoundList(sounds);
            } else if (msg.what == MESSAGE_DELETE_SOUNDS) {
                soundManager.unloadSoundList(sounds);
            }
        }
    }
}
