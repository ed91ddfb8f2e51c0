/*
 * Simulates the phone around the app for Robolectric tests, as a JUnit rule. before() installs an
 * empty contacts provider and, once per JVM, wraps System.out so that every printed line also
 * lands in the shared printed list. lastDelivery scans that list for lines of the form "SMS to
 * +<cc> <number>: ..." or "Call to ...". receiveSmsTo feeds such an SMS back through receiveSms,
 * which builds a GSM PDU and broadcasts SMS_RECEIVED. setSim and setContacts shape the
 * TelephonyManager shadow and the static rows the Contacts provider serves, so they act on state
 * shared by the whole process.
 */
package com.dalnera.pepper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A JUnit rule: the phone around the app in tests: its SIM, the texts and calls the backend sends to numbers
 * (read from what the stand-in prints), incoming SMS as the phone delivers them, and its contacts.
 */
public final class TestPhone extends ExternalResource {
    /**
     * Every complete line written to System.out since the hook went in; nothing here clears it. It
     * is a copy-on-write list, so lastDelivery iterates over a snapshot even while other threads
     * print.
     */
    private static final List<String> printed = new CopyOnWriteArrayList<>();
    /**
     * The real System.out, saved the first time before() runs; being non-null also marks that the
     * hook is already in place.
     */
    private static PrintStream out;

    /** The phone's gallery: the user picks a 400x300 JPEG for the activity's pick request. */
    public static void pickPicture(Activity activity, Intent pick) {
        // The picture is written to the activity's cache dir and handed back as a file Uri in the
        // result's data, as a gallery pick returns it.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 400x300 bitmap compressed at JPEG quality 90, so the app receives a file it
            // can really decode.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Delivers RESULT_OK through the activity's shadow as the answer to that same pick intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** Puts in an empty contacts provider and starts reading what the backend sends (it prints it). */
    @Override
    protected void before() {
        // Runs on every test, even when the output hook already exists, so contacts set in one
        // test never reach the next.
        setContacts(null);
        // System.out is wrapped only once; wrapping on every test would chain wrappers, each
        // adding the same line to printed again.
        if (out != null) {
            return;
        }
        out = System.out;
        // An autoflushing PrintStream over a sink that copies each byte to the real stdout and
        // splits the bytes on '\n' into printed.
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b == '\n') {
                    // The stored line leaves out the '\n' itself; the buffer is then reset for the
                    // next line.
                    printed.add(line.toString());
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true));
    }

    /** Puts in a SIM of the country (ISO code), with the number as line 1 (or none). */
    public void setSim(String countryIso, String line1) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first so that app code which checks READ_PHONE_STATE before
        // reading the number finds it held.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(countryIso);
        // A null line1 leaves the SIM without a number, so only the country can be detected.
        shadowOf(telephony).setLine1Number(line1);
    }

    /** What the backend last sent the number: "SMS: <text>" or "Call: <text>", or null. */
    public String lastDelivery(String countryCode, String nationalNumber) {
        // The last match wins, not the first, since printed holds every delivery of the run in
        // order; two codes sent to +1 5550100 yield the second.
        String result = null;
        for (String line : printed) {
            for (String kind : new String[] {"SMS", "Call"}) {
                // For kind "SMS", country "44" and number "7700900123" the head is "SMS to +44
                // 7700900123: ", so the number must be given exactly as it is printed.
                String head = kind + " to +" + countryCode + " " + nationalNumber + ": ";
                if (line.startsWith(head)) {
                    // Turns "SMS to +44 7700900123: your code" into "SMS: your code".
                    result = kind + ": " + line.substring(head.length());
                }
            }
        }
        return result;
    }

    /** Delivers the text that the backend last sent to the number by SMS. */
    public void receiveSmsTo(String countryCode, String nationalNumber) {
        // Needs an earlier delivery to the number; otherwise lastDelivery returns null and this
        // throws NullPointerException.
        receiveSms("+15550000", lastDelivery(countryCode, nationalNumber).replaceFirst("^SMS: ", ""));
    }

    /** Delivers an incoming SMS as the phone does: SMS_RECEIVED with the PDUs, sent by the system. */
    public void receiveSms(String from, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted so the broadcast, sent with RECEIVE_SMS as its required
        // permission, reaches the app's receivers.
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS",
                "android.permission.RECEIVE_SMS");
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra holds one byte array per message part; here a single part carries the
        // whole text.
        intent.putExtra("pdus", new Object[] {pdu(from, text)});
        // The format tells the receiving side to parse the PDU as GSM (3GPP) rather than CDMA.
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent, "android.permission.RECEIVE_SMS");
    }

    /** A GSM SMS-DELIVER PDU with no SMSC, in the 7-bit alphabet (plain letters, digits, signs). */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Only the digits go into the address; the leading '+' is expressed by the type byte
        // below.
        String digits = from.replace("+", "");
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes: "15550000" gives 8.
        pdu.write(digits.length());
        pdu.write(0x91); // international number, semi-octets swapped
        // Packs two digits per byte, the first in the low nibble; an odd count pads the last high
        // nibble with 0xF, so "123" gives 0x21 then 0xF3.
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | digits.charAt(i) - '0');
        }
        pdu.write(0); // protocol id
        pdu.write(0); // 7-bit default alphabet
        // A fixed seven-byte time stamp, so every delivered SMS carries the same time.
        pdu.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7); // time stamp
        // The user data length counts characters (septets), not bytes: 8 characters pack into 7
        // bytes.
        pdu.write(text.length());
        // bits counts how many low bits of pending are still waiting to be written.
        int bits = 0;
        int pending = 0;
        for (char c : text.toCharArray()) {
            // Only the low 7 bits of each char are kept, placed just above the bits still pending.
            // For "hi": 'h' gives pending 0x68 with bits 7; 'i' makes pending 0x34E8 with bits 14;
            // 0xE8 is written, leaving 0x34 with bits 6.
            pending |= (c & 0x7F) << bits;
            bits += 7;
            for (; bits >= 8; bits -= 8, pending >>= 8) {
                pdu.write(pending & 0xFF);
            }
        }
        // Writes the last partial byte, whose unused high bits are zero; "hi" ends with 0x34.
        if (bits > 0) {
            pdu.write(pending);
        }
        return pdu.toByteArray();
    }

    /**
     * Puts in a contacts provider holding the owner's profile name (or none) and the contacts,
     * each {id, display name, given name, number}.
     */
    public void setContacts(String[] profile, String[]... contacts) {
        // Each contact becomes two data rows sharing contact_id: a StructuredName row with the
        // display name in data1 and the given name in data2, and a Phone row with the number in
        // data1.
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] c : contacts) {
            rows.add(row(StructuredName.CONTENT_ITEM_TYPE, "contact_id", c[0], "data1", c[1],
                    "data2", c[2], "has_phone_number", "1"));
            rows.add(row(Phone.CONTENT_ITEM_TYPE, "contact_id", c[0], "data1", c[3]));
        }
        // The data is static because Robolectric constructs the provider from its class, so the
        // rows must be set before setupContentProvider.
        Contacts.rows = rows;
        // The profile row takes display, given and family name from profile[0..2] into
        // data1..data3; a null profile leaves profile queries empty.
        Contacts.profile = profile == null ? new ArrayList<>() : List.of(row(
                StructuredName.CONTENT_ITEM_TYPE, "data1", profile[0], "data2", profile[1],
                "data3", profile[2]));
        // Registers a new provider instance under the contacts authority, which is how the
        // before() reset and each later call take effect.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Builds a data row from alternating column and value after the mime type; an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated column keeps its last value.
     */
    private static Map<String, String> row(String mimeType, String... values) {
        Map<String, String> row = new HashMap<>();
        row.put("mimetype", mimeType);
        for (int i = 0; i < values.length; i += 2) {
            row.put(values[i], values[i + 1]);
        }
        return row;
    }

    /** The contacts provider: data rows by mime type (the selection's first argument). */
    public static class Contacts extends ContentProvider {
        /**
         * Shared by every provider instance and written only by setContacts.
         */
        static List<Map<String, String>> rows = new ArrayList<>();
        static List<Map<String, String>> profile = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String order) {
            // URIs ending in /phones always select phone rows; any other query must name the mime
            // type as its first selection argument, and a null args throws.
            String mimeType = uri.getPath().endsWith("/phones") ? Phone.CONTENT_ITEM_TYPE : args[0];
            // Paths under /profile read the owner's rows, everything else reads the contacts.
            List<Map<String, String>> source = uri.getPath().startsWith("/profile") ? profile : rows;
            // Without a projection a fixed column set is returned; columns a row lacks come out
            // null.
            String[] columns = projection != null ? projection
                    : new String[] {"mimetype", "data1", "data2", "data3"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, String> row : source) {
                if (mimeType.equals(row.get("mimetype"))) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        values[i] = row.get(columns[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Nothing to load: the data lives in the static lists.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Read-only: insert, delete and update change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
