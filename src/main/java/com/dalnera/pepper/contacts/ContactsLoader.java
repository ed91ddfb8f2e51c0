/*
 * Builds the list of phone contacts to sync by joining two ContactsContract queries in memory. The
 * first query collects display and given names, keyed by contact id, for contacts that have a
 * phone number. The second walks every phone row and keeps those whose contact id was collected.
 * It normalizes each kept number against the device's country and emits one Contact per number, so
 * a contact with several numbers yields several entries that share the same names.
 */
package com.dalnera.pepper.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.dalnera.common.locale.TelephonyCountryProvider;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.contacts.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsLoader {
    private final static Class<?> logTag = ContactsLoader.class;

    /**
     * Returns null for null or empty input. Otherwise it formats the number as E.164 with country
     * as the default region; for example, "(555) 010-0199" with US gives "+15550100199". If
     * parsing fails, only the digits are kept, so "abc" yields an empty string, which is not null.
     */
    private static String normalizePhone(PhoneNumberUtil phoneUtil, String country, String phone) {
        String normalized;
        if (StringUtils.isNullOrEmpty(phone)) {
            normalized = null;
        } else {
            try {
                normalized = phoneUtil.format(phoneUtil.parse(phone, country), PhoneNumberFormat.E164);
            } catch (NumberParseException e) {
                normalized = phone.replaceAll("[^0-9]", "");
            }
        }
        return normalized;
    }

    public static List<Contact> loadContacts(final Context context) {
        ContentResolver cr = context.getContentResolver();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        TelephonyCountryProvider countryProvider = new TelephonyCountryProvider((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        String country = countryProvider.getCountryCode();
        if (country != null) {
            // Upper-cased to match libphonenumber's region codes; for example, "us" becomes "US".
            // A null country leaves numbers without a leading plus to the digits-only fallback.
            country = country.toUpperCase();
        }

        Cursor cursor = null;
        try {
            Map<String, ContactInfo> infoMap = new HashMap<String, ContactInfo>();
            // Selects structured-name rows that have a non-null DATA1 and belong to contacts with
            // a phone number.
            cursor = cr.query(Data.CONTENT_URI, ContactDataProjection.dataProjection,
                    Data.MIMETYPE + " = ? AND " + Data.DATA1 + " IS NOT NULL AND " + Data.HAS_PHONE_NUMBER + " IS 1",
                    ContactDataProjection.nameMimeType, null);
            while (cursor.moveToNext()) {
                final String displayName = cursor.getString(1);
                final String id = cursor.getString(0);
                final String givenName = cursor.getString(2);
                final ContactInfo info = new ContactInfo(displayName, givenName);
                // If a contact id has more than one name row, the last one read wins.
                infoMap.put(id, info);
            }
            // The first cursor is closed here because the variable is reused. The finally block
            // only closes whichever cursor the variable holds last.
            cursor.close();

            // Queries all phone rows with no selection; filtering against infoMap happens below.
            cursor = cr.query(Phone.CONTENT_URI, PhoneProjection.phoneProjection, null, null, null);
            final List<Contact> contacts = new ArrayList<Contact>();
            while (cursor.moveToNext()) {
                final String contactId = cursor.getString(0);
                if (infoMap.containsKey(contactId)) {
                    String phone = cursor.getString(1);
                    String normalized = normalizePhone(phoneUtil, country, phone);
                    // normalized is null only for an empty or missing number, and such rows are
                    // skipped.
                    if (normalized != null) {
                        ContactInfo info = infoMap.get(contactId);
                        Contact contact = new Contact();
                        // The identifier holds the number, the label the display name and the
                        // value the given name. ContactComparator and the service's hash read
                        // these fields.
                        contact.setIdentifier(normalized);
                        contact.setLabel(info.displayName);
                        contact.setValue(info.givenName);
                        contacts.add(contact);
                    }
                }

            }
            return contacts;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
