package com.dalnera.pepper.settings;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.facebook.h_2;
import com.facebook.k;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

/**
 * Settings page listing about entries, each opening a web page by relative path.
 */
public class AboutSettingsFragment extends BaseSettingsFragment {
    @Override
    protected void addPreferences(PreferenceScreen preferenceScreen) {
        // Rows appear in the order added; each path string goes unchanged to its click listener.
        preferenceScreen.addPreference(createAboutPreference(k.help_center, "about/help"));
        preferenceScreen.addPreference(createAboutPreference(k.report_bug, "about/report-bug"));
        preferenceScreen.addPreference(createAboutPreference(k.user_feedback, "about/feedback"));
        preferenceScreen.addPreference(createAboutPreference(k.terms_of_service, "about/terms"));
        preferenceScreen.addPreference(createAboutPreference(k.data_usage_policy, "about/privacy"));
        preferenceScreen.addPreference(createAboutPreference(k.about_this_version, "about/version"));
    }

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(k.pepper_about);
    }

    /**
     * The title resource id is reused as the web page title on click.
     */
    private Preference createAboutPreference(int title, String pagePath) {
        Preference preference = new Preference(m());
        preference.setLayoutResource(h_2.layout_preference);
        preference.setTitle(title);
        preference.setOnPreferenceClickListener(new AboutItemClickListener(this, title, pagePath));
        return preference;
    }
}
