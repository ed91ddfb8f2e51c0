package com.dalnera.pepper.sound;

/** A Class for storing information that identifies a sound for loading/playing. */
public class SoundInfo {

    /** The resource id of the sound */
    public final int soundId;

    /** The sound volume, from 0.0 to 1.0 */
    public final float volume;

    /**
     * Instances with the same soundId share one loaded sample and one reference count in
     * SoundManager.
     */
    public SoundInfo(int soundId, float volume) {
        this.soundId = soundId;
        this.volume = volume;
    }
}
