/*
 * Opens an in-app web page for one About row. It passes the stored title resource and page path to
 * WebViewFragment.showPage, together with the owning fragment's context and fragment manager.
 */
package com.dalnera.pepper.settings;

import android.preference.Preference;

import com.dalnera.pepper.webview.WebViewFragment;

class AboutItemClickListener extends PreferenceClickListener {

    final AboutSettingsFragment aboutFragment;
    final int titleResId;
    final String url;

    AboutItemClickListener(AboutSettingsFragment aboutFragment, int titleResId, String url) {
        this.aboutFragment = aboutFragment;
        this.titleResId = titleResId;
        this.url = url;
    }

    @Override
    public boolean onItemClicked(Preference preference) {
        WebViewFragment.showPage(aboutFragment.getContext(), aboutFragment.getFragmentManager(), titleResId, url);
        // Returning true tells the preference framework that the click was consumed.
        return true;
    }
}
