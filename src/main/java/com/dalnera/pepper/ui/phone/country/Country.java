/*
 * Value type for one selectable country, holding public final fields and sorted by name.
 */
package com.dalnera.pepper.ui.phone.country;

/**
 * A country the user can pick: its region key (e.g. "GB"), display name and calling code ("+44").
 */
public class Country implements Comparable<Country> {
    public final String region;
    public final String name;
    public final String code;

    public Country(String region, String name, String code) {
        this.region = region;
        this.name = name;
        this.code = code;
    }

    /** Ordered by display name. */
    @Override
    public int compareTo(Country other) {
        // Uses String.compareTo, so the order is by character code: case-sensitive and not
        // locale-aware.
        return name.compareTo(other.name);
    }
}
