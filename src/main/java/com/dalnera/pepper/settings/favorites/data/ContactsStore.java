/*
 * A single process-wide holder for the last fetched contact list. It is read and written from any
 * thread through getInstance.
 */
package com.dalnera.pepper.settings.favorites.data;

import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

/**
 * The registered contacts last fetched for the favorites screen, kept while the app runs so that
 * the screen shows them at once when it opens again.
 */
public class ContactsStore {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final ContactsStore instance = new ContactsStore();

    /**
     * Volatile, so a list set on a worker thread is seen at once by readers on other threads.
     */
    private volatile List<PepperUser> contacts;

    public static ContactsStore getInstance() {
        return instance;
    }

    /** Null until a fetch has finished. */
    public List<PepperUser> getContacts() {
        return contacts;
    }

    public void setContacts(List<PepperUser> contacts) {
        this.contacts = contacts;
    }
}
