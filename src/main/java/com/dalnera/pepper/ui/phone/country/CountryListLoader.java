/*
 * Builds the sorted country list that both pickers use. It takes locales for the device language
 * from the telephony-based provider. It looks up each region's calling code with libphonenumber
 * and keeps only regions that have a code.
 */
package com.dalnera.pepper.ui.phone.country;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dalnera.common.locale.TelephonyCountryProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryListLoader {
    static List<Country> loadCountries(Context context) {
        TelephonyCountryProvider telephonyCountryProvider = new TelephonyCountryProvider((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        PhoneNumberUtil codeLookup = PhoneNumberUtil.getInstance();
        ArrayList countries = new ArrayList();
        for (Locale locale : telephonyCountryProvider.getLocales(Locale.getDefault().getLanguage())) {
            int callingCode = codeLookup.getCountryCodeForRegion(locale.getCountry());
            // getCountryCodeForRegion returns 0 for unknown regions, so those are skipped; a kept
            // code gets a leading plus, so 44 becomes +44.
            if (callingCode != 0) {
                countries.add(new Country(locale.getCountry(), locale.getDisplayCountry(), "+" + callingCode));
            }
        }
        // The order comes from Country's own Comparable implementation.
        Collections.sort(countries);
        return countries;
    }
}
