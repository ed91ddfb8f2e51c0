/*
 * Orders contacts by identifier, which ContactsLoader fills with the normalized phone number,
 * using String natural order.
 */
package com.dalnera.pepper.contacts;

import com.dalnera.pepper.contacts.model.Contact;

import java.util.Comparator;

class ContactComparator implements Comparator {
    final ContactSyncService service;

    ContactComparator(ContactSyncService service) {
        this.service = service;
    }

    @Override
    public int compare(Object first, Object second) {
        // This is a raw Comparator, so any argument that is not a Contact throws
        // ClassCastException.
        return compareByPhone((Contact) first, (Contact) second);
    }

    public int compareByPhone(Contact c1, Contact c2) {
        return c1.getIdentifier().compareTo(c2.getIdentifier());
    }
}
