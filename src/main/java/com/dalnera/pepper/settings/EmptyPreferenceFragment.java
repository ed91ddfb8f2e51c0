/*
 * Blank PreferenceFragment that BaseSettingsFragment adds briefly, only to obtain its
 * PreferenceManager.
 */
package com.dalnera.pepper.settings;

import android.preference.PreferenceFragment;

public final class EmptyPreferenceFragment extends PreferenceFragment {
}
