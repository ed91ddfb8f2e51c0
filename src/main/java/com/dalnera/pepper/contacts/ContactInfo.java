package com.dalnera.pepper.contacts;

/**
 * Name data for one contact id. extra holds the given name.
 */
class ContactInfo {
    public final String displayName;
    public final String extra;

    ContactInfo(String displayName, String extra) {
        this.displayName = displayName;
        this.extra = extra;
    }
}
