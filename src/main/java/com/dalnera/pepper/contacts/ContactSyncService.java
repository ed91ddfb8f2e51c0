/*
 * Background IntentService that loads the device's phone contacts, sorts and hashes them, and
 * uploads them only when the hash differs from the one stored after the last successful upload. A
 * matching hash only broadcasts success. Otherwise an update request is scheduled with a
 * ContactSyncListener, which stores the new hash once the upload succeeds.
 */
package com.dalnera.pepper.contacts;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalnera.common.api.core.HashUtil;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.util.LocalBroadcasts;
import com.dalnera.pepper.contacts.model.Contact;
import com.dalnera.pepper.contacts.upload.ContactsUpdateRequest;
import com.dalnera.pepper.prefs.AppPrefs;
import com.facebook.debug.log.BLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A background service that collects the device's contacts and syncs them to the server
 */
public class ContactSyncService extends IntentService {

    private final RequestScheduler taskRunner = new RequestScheduler(this, null);
    private final Comparator<Contact> contactComparator = new ContactComparator(this);
    static final Class<?> logTag = ContactSyncService.class;

    public ContactSyncService() {
        super("ContactSyncService");
    }

    public static void startSync(Context context) {
        Intent intent = new Intent(context, ContactSyncService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Load the local contacts
        List<Contact> contacts = ContactsLoader.loadContacts(this);
        // Sorting first means a change in provider row order alone does not change the hash,
        // except among contacts with equal identifiers.
        Collections.sort(contacts, contactComparator);

        // Create a hash that will change when user's address book changes
        int contactsHash = 1;
        // Each contact's label, value and identifier are folded in order into a running hash
        // seeded with 1.
        for (Contact curContact : contacts) {
            contactsHash = HashUtil.hash(contactsHash, curContact.getLabel(), curContact.getValue(),
                    curContact.getIdentifier());
        }

        final String hashString = String.valueOf(contactsHash);
        // getLastSentContactsHash must not return null here, or equals throws.
        if (AppPrefs.getInstance().getLastSentContactsHash().equals(hashString)) {
            // Unchanged contacts still send the success broadcast, so receivers see the same
            // outcome as after an upload.
            LocalBroadcasts.send("ContactSyncService.BROADCAST_CONTACT_SYNC_SUCCESS");
            BLog.info(logTag, "Nothing changed. Contacts Sync is skipped");
            return;
        }

        ContactsUpdateRequest request = new ContactsUpdateRequest(this, contacts);
        request.setCallback(new ContactSyncListener(hashString));
        // The request is handed to the scheduler, and onHandleIntent returns without waiting for
        // the result.
        taskRunner.schedule(request);
    }

}
