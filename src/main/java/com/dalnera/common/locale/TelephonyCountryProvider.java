package com.dalnera.common.locale;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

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
        // Tries the SIM country, then the network country, then the default locale's country; a null
        // or empty result (no SIM, no network) moves on to the next source.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        }

        return countryCode;
    }
}
