/*
 * Opens the country picker when the country code is tapped, seeded with the fragment's current
 * region and with PhoneNumberFragment set as its target fragment.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.ui.phone.country.CountryPickerFragment;

class CountryCodeClickListener implements View.OnClickListener {
    final PhoneNumberFragment mParent;

    CountryCodeClickListener(PhoneNumberFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onClick(View view) {
        CountryPickerFragment countryPicker = CountryPickerFragment.newInstance(this.mParent.region);
        countryPicker.setTargetFragment(this.mParent, 0);
        RegistrationStep.Impression.log(countryPicker);
        // add keeps the phone number fragment underneath, and the back-stack entry lets back close
        // only the picker.
        this.mParent.getFragmentManager()
            .beginTransaction()
            .add(R.id.layout_fragment_container, countryPicker)
            .addToBackStack(null)
            .commit();
    }
}
