/*
 * Holds the shared SoundInfo descriptors as constants, created once when the class loads, so every
 * screen plays the same instance.
 */
package com.dalnera.pepper.ui.sound;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundInfo;

public class UiSounds {
    /**
     * Shared sound descriptors; each pairs a sound resource with a float passed to SoundInfo.
     */
    public static final SoundInfo settingsOpen = new SoundInfo(R.raw.settings_open, 0.25f);
    public static final SoundInfo backToSettings = new SoundInfo(R.raw.back_to_settings, 0.2f);
    public static final SoundInfo selfieSave = new SoundInfo(R.raw.selfie_save, 0.35f);
    public static final SoundInfo cancelSelect = new SoundInfo(R.raw.cancel_select, 0.2f);
}
