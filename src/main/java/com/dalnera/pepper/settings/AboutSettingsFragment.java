/*
 * Fills the About settings screen with six fixed rows, each a plain Preference whose click opens a
 * web page. BaseSettingsFragment calls addPreferences on every rebuild, so the rows are created
 * anew each time rather than kept. Each row pairs a title string with a relative page path that is
 * carried to AboutItemClickListener.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.facebook.R;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

public class AboutSettingsFragment extends BaseSettingsFragment {
    @Override
    protected void addPreferences(PreferenceScreen preferenceScreen) {
        preferenceScreen.addPreference(createAboutPreference(R.string.help_center, "about/help"));
        preferenceScreen.addPreference(createAboutPreference(R.string.report_bug, "about/report-bug"));
        preferenceScreen.addPreference(createAboutPreference(R.string.user_feedback, "about/feedback"));
        preferenceScreen.addPreference(createAboutPreference(R.string.terms_of_service, "about/terms"));
        preferenceScreen.addPreference(createAboutPreference(R.string.data_usage_policy, "about/privacy"));
        preferenceScreen.addPreference(createAboutPreference(R.string.about_this_version, "about/version"));
    }

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(R.string.pepper_about);
    }

    private Preference createAboutPreference(int title, String pagePath) {
        Preference preference = new Preference(getContext());
        preference.setLayoutResource(R.layout.layout_preference);
        preference.setTitle(title);
        // The same title id is passed on as the web page title, so the opened page is headed like
        // the row that was tapped.
        preference.setOnPreferenceClickListener(new AboutItemClickListener(this, title, pagePath));
        return preference;
    }
}
