/*
 * Callback the target fragment implements to receive the chosen region from either picker.
 */
package com.dalnera.pepper.ui.phone.country;

public interface CountrySelectionListener {
    void onCountrySelected(String region);
}
