/*
 * Phone query columns, read by ContactsLoader as index 0 for the contact id and index 1 for the
 * raw number.
 */
package com.dalnera.pepper.contacts;

import android.provider.ContactsContract.CommonDataKinds.Phone;

class PhoneProjection {
    static final String[] phoneProjection = new String[] {
            Phone.CONTACT_ID, Phone.NUMBER
    };
}
