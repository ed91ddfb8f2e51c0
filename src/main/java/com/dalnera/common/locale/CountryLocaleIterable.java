package com.dalnera.common.locale;

import java.util.Iterator;
import java.util.Locale;

/**
 * A class that allows iteration through all ISO countries using a specified language.
 */
class CountryLocaleIterable implements Iterable<Locale> {

    final TelephonyCountryProvider provider;
    final String language;

    CountryLocaleIterable(TelephonyCountryProvider provider, String language) {
        this.provider = provider;
        this.language = language;
    }

    /**
     * Each call returns a new iterator over the same language, so this iterable can be walked
     * several times.
     */
    public Iterator<Locale> iterator() {
        return new CountryLocaleIterator(language);
    }

}
