package com.dalnera.common.locale;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class TelephonyCountryProvider {

    private final TelephonyManager telephonyManager;

    public TelephonyCountryProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public Iterable<Locale> getLocales(final String language) {
        return new CountryLocaleIterable(this, language);
    }

    public String getCountryCode() {
        String countryCode = telephonyManager.getSimCountryIso();
        // Tries the SIM country, then the network country, then the default locale's country; only
        // a null result moves on to the next source.
        if (countryCode == null) {
            countryCode = telephonyManager.getNetworkCountryIso();
            if (countryCode == null) {
                countryCode = Locale.getDefault().getCountry();
            }
        }

        return countryCode;
    }
}
