/*
 * Column and selection-argument arrays for the name query in ContactsLoader.
 */
package com.dalnera.pepper.contacts;

import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;

class ContactDataProjection {
    /**
     * Order matters: the loader reads index 0 as the contact id, 1 as the display name and 2 as
     * the given name.
     */
    static final String[] dataProjection = new String[] {
            Data.CONTACT_ID, CommonDataKinds.StructuredName.DISPLAY_NAME, CommonDataKinds.StructuredName.GIVEN_NAME
    };

    /**
     * Bound to the MIMETYPE placeholder so that only structured-name rows match.
     */
    static final String[] nameMimeType = new String[] {
            CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
    };
}
