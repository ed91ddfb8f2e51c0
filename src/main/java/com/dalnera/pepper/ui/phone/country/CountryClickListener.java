/*
 * Handles a tap on a country row: it reports that country's region to the picker's target
 * fragment, then goes back through the activity.
 */
package com.dalnera.pepper.ui.phone.country;

import android.view.View;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener {
    final CountryPickerFragment fragment;

    CountryClickListener(CountryPickerFragment countryPickerFragment) {
        this.fragment = countryPickerFragment;
    }

    /**
     * Position indexes the adapter's current item list, which may be filtered, so the region
     * matches the row shown; the target fragment must implement CountrySelectionListener for the
     * cast to succeed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CountrySelectionListener) this.fragment.getTargetFragment()).onCountrySelected(((Country) this.fragment.listView.getAdapter().getItem(position)).region);
        this.fragment.getActivity().onBackPressed();
    }
}
