/*
 * Handles the country picker's action-bar up click by sending it to the host activity's back
 * handling, just as a back press would.
 */
package com.dalnera.pepper.ui.phone.country;

import com.dalnera.pepper.ui.widget.actionbar.ActionBarClickListener;

class BackClickListener implements ActionBarClickListener {
    final CountryPickerFragment fragment;

    BackClickListener(CountryPickerFragment countryPickerFragment) {
        this.fragment = countryPickerFragment;
    }

    @Override
    public void onUpClick() {
        this.fragment.getActivity().onBackPressed();
    }
}
