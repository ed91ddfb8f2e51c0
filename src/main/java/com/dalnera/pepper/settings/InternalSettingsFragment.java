/*
 * Internal settings screen with three rows: a checkbox for the two-tap experiment stored in
 * AppPrefs, a row that resets the tap-hold and camera NUX flags, and a logout row.
 * BaseSettingsFragment rebuilds the rows each time, so the checkbox state is read again from
 * AppPrefs on every rebuild.
 */
package com.dalnera.pepper.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.facebook.R;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

public class InternalSettingsFragment extends BaseSettingsFragment {

    /**
     * Shared with TwoTapChangeListener, which writes the new checkbox value through it.
     */
    final AppPrefs experiments = AppPrefs.getInstance();

    @Override
    protected void addPreferences(PreferenceScreen preferenceScreen) {
        // Add two tap experiment
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(getContext());
        checkBoxPreference.setLayoutResource(R.layout.layout_preference);
        // The widget layout supplies the checkbox view shown beside the title.
        checkBoxPreference.setWidgetLayoutResource(R.layout.layout_preference_checkbox);
        checkBoxPreference.setTitle(R.string.two_tap_experiment);
        // Reading the stored value here keeps the box in step with the saved setting after each
        // rebuild.
        checkBoxPreference.setChecked(experiments.isTwoTapExperiment());
        checkBoxPreference.setOnPreferenceChangeListener(new TwoTapChangeListener(this));
        preferenceScreen.addPreference(checkBoxPreference);

        // Reset NUX
        Preference resetNuxPreference = new Preference(getContext());
        resetNuxPreference.setLayoutResource(R.layout.layout_preference);
        resetNuxPreference.setTitle(R.string.reset_nux);
        resetNuxPreference.setOnPreferenceClickListener(new ResetNuxClickListener(this));
        preferenceScreen.addPreference(resetNuxPreference);

        // Logout
        Preference logoutPreference = new Preference(getContext());
        logoutPreference.setLayoutResource(R.layout.layout_preference);
        logoutPreference.setTitle(R.string.logout);
        logoutPreference.setOnPreferenceClickListener(new LogoutClickListener(this));
        preferenceScreen.addPreference(logoutPreference);
    }

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(R.string.internal_settings);
    }
}
