/*
 * Keeps a reference-counted cache of sounds in a SoundPool, loading and unloading them on one
 * background HandlerThread and playing them on another. The public methods only post messages;
 * SoundLoadHandler calls back into the list, acquire and release methods, and SoundPlayHandler
 * calls playInternal. Those callbacks synchronize on the manager, which is also the lock
 * SoundLoadHandler takes while creating the pool. getInstance returns null until init has run, and
 * loads and plays are dropped while the app-sounds preference is off.
 */
package com.dalnera.pepper.sound;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.SparseIntArray;

import com.dalnera.pepper.prefs.AppPrefs;

import java.util.Collection;

/** A convenience Class for managing sounds for the application. */
public class SoundManager {

    /**
     * Each call to init replaces this and starts two new threads.
     */
    private static SoundManager instance;

    private final Handler loadHandler;
    private final Handler playHandler;
    private final Context context;
    private final AppPrefs appPrefs = AppPrefs.getInstance();

    /**
     * Package-visible so that SoundLoadHandler can create it on the load thread.
     */
    SoundPool soundPool;
    /**
     * Maps a resource id to the id that SoundPool.load returned; the SparseIntArray default of 0
     * means the sound is not loaded.
     */
    private SparseIntArray soundIds;
    /**
     * Maps a resource id to the number of acquires not yet released.
     */
    private SparseIntArray refCounts;

    private SoundManager(Context context) {
        this.context = context;

        this.soundIds = new SparseIntArray(30);
        this.refCounts = new SparseIntArray(30);

        HandlerThread loadThread = new HandlerThread("SoundManagerLoadThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        loadThread.start();
        loadHandler = new SoundLoadHandler(this, loadThread.getLooper());
        // This is the first message on the load looper, so the pool exists before any later load
        // or unload message is handled.
        loadHandler.sendEmptyMessage(SoundLoadHandler.MESSAGE_INIT);

        HandlerThread playThread = new HandlerThread("SoundManagerPlayThread",
                1);
        playThread.start();
        playHandler = new SoundPlayHandler(this, playThread.getLooper());
    }

    public static void init(Context context) {
        instance = new SoundManager(context);
    }

    public static SoundManager getInstance() {
        return instance;
    }

    /** Plays a sound asynchronously. */
    public void playSound(SoundInfo info) {
        // When sounds are off the play is dropped, not deferred.
        if (appPrefs.isAppSoundsEnabled()) {
            playHandler.sendMessage(
                    playHandler.obtainMessage(SoundPlayHandler.MESSAGE_PLAY_SOUND_INFO, info));
        }
    }

    /** Loads the indicated sound list into memory asynchronously. */
    public void loadSounds(Collection<SoundInfo> sounds) {
        if (appPrefs.isAppSoundsEnabled()) {
            loadHandler.sendMessage(loadHandler.obtainMessage(
                    SoundLoadHandler.MESSAGE_LOAD_SOUNDS, sounds));
        }
    }

    /** Loads the indicated sound into memory asynchronously. */
    public void loadSound(SoundInfo info) {
        if (appPrefs.isAppSoundsEnabled()) {
            loadHandler.sendMessage(loadHandler.obtainMessage(
                    SoundLoadHandler.MESSAGE_LOAD_SINGLE_SOUND, info));
        }
    }

    /** Unloads the indicated sound list from memory asynchronously. */
    public void unloadSounds(Collection<SoundInfo> sounds) {
        // Unloads are not gated by the preference, so sounds loaded while sounds were on can still
        // be freed after they are turned off.
        loadHandler.sendMessage(loadHandler.obtainMessage(
                SoundLoadHandler.MESSAGE_DELETE_SOUNDS, sounds));
    }

    /** Unloads the indicated sound from memory asynchronously. */
    public void unloadSound(SoundInfo info) {
        loadHandler.sendMessage(loadHandler.obtainMessage(
                SoundLoadHandler.MESSAGE_DELETE_SINGLE_SOUND, info));
    }

    synchronized void loadSoundList(Collection<SoundInfo> sounds) {
        for (SoundInfo info : sounds) {
            acquire(info);
        }
    }

    synchronized void unloadSoundList(Collection<SoundInfo> sounds) {
        for (SoundInfo info : sounds) {
            release(info);
        }
    }

    final synchronized void acquire(SoundInfo info) {
        int refCount = refCounts.get(info.soundId);
        // A count of 0 covers both absent keys and first use. For example, two acquires of one id
        // load it once and leave a count of 2.
        if (refCount == 0) {
            int loadedId = soundPool.load(context, info.soundId, 1);
            soundIds.put(info.soundId, loadedId);
        }
        refCounts.put(info.soundId, ++refCount);
    }

    final synchronized void release(SoundInfo info) {
        int refCount = refCounts.get(info.soundId);
        // A sound whose load was skipped (sounds were off) has nothing to release.
        if (refCount == 0) {
            return;
        }
        // Continuing the example, the first release stores 1, and the second reaches 0, which
        // unloads the sound and removes both map entries.
        if (--refCount == 0) {
            soundPool.unload(soundIds.get(info.soundId));
            soundIds.delete(info.soundId);
            refCounts.delete(info.soundId);
        } else {
            refCounts.put(info.soundId, refCount);
        }
    }

    final synchronized void playInternal(SoundInfo info) {
        // An id that was never acquired, or was fully released, maps to 0, so the play is skipped.
        // This check also keeps the play thread away from the pool before the first load.
        if (soundIds.get(info.soundId) != 0) {
            // Both channels use the sound's volume, with no loop and normal rate.
            soundPool.play(soundIds.get(info.soundId), info.volume, info.volume, 1, 0, 1.0f);
        }
    }

}
