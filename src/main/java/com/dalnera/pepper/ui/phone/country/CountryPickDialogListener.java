/*
 * Handles the wheel dialog's positive button: it reads the picker's current index, reports that
 * country's region to the fragment's target, then dismisses the dialog.
 */
package com.dalnera.pepper.ui.phone.country;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class CountryPickDialogListener implements DialogInterface.OnClickListener {
    final CountryCodeDialogFragment fragment;
    final NumberPicker picker;

    CountryPickDialogListener(CountryCodeDialogFragment countryCodeDialogFragment, NumberPicker numberPicker) {
        this.fragment = countryCodeDialogFragment;
        this.picker = numberPicker;
    }

    /**
     * getValue stays within the picker's range, which matches the list indices; the target
     * fragment must implement CountrySelectionListener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((CountrySelectionListener) this.fragment.getTargetFragment()).onCountrySelected(this.fragment.countries.get(this.picker.getValue()).region);
        dialog.dismiss();
    }
}
