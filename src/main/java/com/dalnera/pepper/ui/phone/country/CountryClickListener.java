package com.dalnera.pepper.ui.phone.country;

import android.view.View;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener {
    final CountryPickerFragment fragment;

    CountryClickListener(CountryPickerFragment countryPickerFragment) {
        this.fragment = countryPickerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ((CountrySelectionListener) this.fragment.getTargetFragment()).onCountrySelected(((Country) this.fragment.listView.getAdapter().getItem(i)).region);
        // Leaves the picker right after reporting the region.
        this.fragment.getActivity().onBackPressed();
    }
}
