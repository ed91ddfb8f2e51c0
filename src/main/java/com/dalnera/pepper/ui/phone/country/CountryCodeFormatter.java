/*
 * Formats a picker value as the country's name followed by its calling code, so a value whose
 * entry has name France and code +33 shows as France +33.
 */
package com.dalnera.pepper.ui.phone.country;

import android.widget.NumberPicker;

import com.dalnera.common.util.StringUtils;

class CountryCodeFormatter implements NumberPicker.Formatter {
    final CountryCodeDialogFragment fragment;

    CountryCodeFormatter(CountryCodeDialogFragment countryCodeDialogFragment) {
        this.fragment = countryCodeDialogFragment;
    }

    @Override
    public String format(int value) {
        // The picker range 0..size-1 keeps value a valid index.
        return StringUtils.format("%s %s", this.fragment.countries.get(value).name, this.fragment.countries.get(value).code);
    }
}
