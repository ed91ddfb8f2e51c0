package com.dalnera.pepper.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.facebook.h_2;
import com.facebook.k;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

/**
 * Internal settings rows, rebuilt whenever the base class rebuilds the screen.
 */
public class InternalSettingsFragment extends BaseSettingsFragment {

    /**
     * Shared AppPrefs instance, captured once per fragment.
     */
    final AppPrefs experiments = AppPrefs.getInstance();

    @Override
    protected void addPreferences(PreferenceScreen preferenceScreen) {
        // Add two tap experiment
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(m());
        checkBoxPreference.setLayoutResource(h_2.layout_preference);
        checkBoxPreference.setWidgetLayoutResource(h_2.layout_preference_checkbox);
        checkBoxPreference.setTitle(k.two_tap_experiment);
        // Shows the stored value on each rebuild; TwoTapChangeListener writes changes back.
        checkBoxPreference.setChecked(experiments.isTwoTapExperiment());
        checkBoxPreference.setOnPreferenceChangeListener(new TwoTapChangeListener(this));
        preferenceScreen.addPreference(checkBoxPreference);

        // Reset NUX
        Preference resetNuxPreference = new Preference(m());
        resetNuxPreference.setLayoutResource(h_2.layout_preference);
        resetNuxPreference.setTitle(k.reset_nux);
        // Only stored flags change on click; this screen shows no change.
        resetNuxPreference.setOnPreferenceClickListener(new ResetNuxClickListener(this));
        preferenceScreen.addPreference(resetNuxPreference);

        // Logout
        Preference logoutPreference = new Preference(m());
        logoutPreference.setLayoutResource(h_2.layout_preference);
        logoutPreference.setTitle(k.logout);
        logoutPreference.setOnPreferenceClickListener(new LogoutClickListener(this));
        preferenceScreen.addPreference(logoutPreference);
    }

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(k.internal_settings);
    }
}
