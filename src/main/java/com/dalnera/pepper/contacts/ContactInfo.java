package com.dalnera.pepper.contacts;

/**
 * Name data for one contact id: its display name and given name.
 */
class ContactInfo {
    public final String displayName;
    public final String givenName;

    ContactInfo(String displayName, String givenName) {
        this.displayName = displayName;
        this.givenName = givenName;
    }
}
