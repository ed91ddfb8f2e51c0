/*
 * Reads the device owner's name from the contacts provider's profile. readProfileName queries the
 * profile's data rows for structured-name rows whose given and family names are both non-null. It
 * builds a ProfileName from the first row and closes the cursor before returning.
 */
package com.dalnera.pepper.profile;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * An object for reading a profile name from the phone's profile.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ContactsProfileReader {

  private final ContentResolver resolver;
  public ContactsProfileReader(ContentResolver resolver) {
    this.resolver = resolver;
  }

  /**
   * Returns the first structured name with both given and family name set, or null if none.
   */
  public ProfileName readProfileName() {
    // Bound to the single ? placeholder, so only structured-name rows match and rows of other
    // kinds are skipped.
    String[] selectionArgs = new String[] { StructuredName.CONTENT_ITEM_TYPE };

    String whereClause = ContactsContract.Data.MIMETYPE + " = ? AND "
        + StructuredName.FAMILY_NAME + " IS NOT NULL AND "
        + StructuredName.GIVEN_NAME + " IS NOT NULL";
    // No projection or sort order is passed, so all columns come back and the first row is
    // whichever one the provider lists first.
    Cursor c = resolver.query(
        Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
            ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
        null, whereClause, selectionArgs, null);
    try {
      final int familyNameColumn = c.getColumnIndex(StructuredName.FAMILY_NAME);
      final int givenNameColumn = c.getColumnIndex(StructuredName.GIVEN_NAME);
      final int displayNameColumn = c.getColumnIndex(StructuredName.DISPLAY_NAME);
      if (c.moveToFirst()) {
        final String familyName = c.getString(familyNameColumn);
        final String givenName = c.getString(givenNameColumn);
        final String displayName = c.getString(displayNameColumn);
        return new ProfileName(displayName, givenName, familyName);
      }
    } finally {
      c.close();
    }

    // Reached when no row matches the selection.
    return null;
  }
}
