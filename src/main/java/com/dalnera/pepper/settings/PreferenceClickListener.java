/*
 * Base for row click handlers. Every click plays the settings-open sound, then defers to
 * onItemClicked, whose return value goes back to the preference framework. The final modifier
 * keeps subclasses from skipping the sound.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.UiSounds;

abstract class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SoundManager.getInstance().playSound(UiSounds.settingsOpen);
        return onItemClicked(preference);
    }

    public abstract boolean onItemClicked(Preference preference);
}
