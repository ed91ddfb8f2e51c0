/*
 * Yields one Locale per ISO country code from Locale.getISOCountries(), pairing the fixed language
 * with each country in array order. The array is fetched once at construction, and index advances
 * by one on every next().
 */
package com.dalnera.common.locale;

import java.util.Iterator;
import java.util.Locale;

/**
 * CountryLocaleIterator is the Iterator that exists in a CountryLocaleIterable.
 */
class CountryLocaleIterator implements Iterator<Locale> {

    private final String[] isoCountries;
    private final String language;

    private int index;

    CountryLocaleIterator(String language) {
        this.language = language;
        this.isoCountries = Locale.getISOCountries();
    }

    public boolean hasNext() {
        return index < isoCountries.length;
    }

    public Locale next() {
        return nextLocale();
    }

    public Locale nextLocale() {
        Locale locale = new Locale(language, isoCountries[index]);
        index++;
        return locale;
    }

    /**
     * @throws UnsupportedOperationException
     */
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }

}
