/*
 * Makes the action bar's up arrow behave like the back button by calling the activity's
 * onBackPressed.
 */
package com.dalnera.pepper.settings;

import com.dalnera.pepper.ui.widget.actionbar.ActionBarClickListener;

class UpBackListener implements ActionBarClickListener {

    final BaseSettingsFragment fragment;

    UpBackListener(BaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpClick() {
        fragment.getActivity().onBackPressed();
    }
}
