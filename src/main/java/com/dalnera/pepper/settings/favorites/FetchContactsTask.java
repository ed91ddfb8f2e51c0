/*
 * Runs on the executor started in AddFavoritesFragment.onCreate. It loads the sorted user list,
 * caches it in the fragment's ContactsStore, then posts a ShowContactsResult with the same list to
 * the fragment's main-looper handler.
 */
package com.dalnera.pepper.settings.favorites;

import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.UserListLoader;

import java.util.List;

class FetchContactsTask implements Runnable {

    final AddFavoritesFragment fragment;

    FetchContactsTask(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<PepperUser> users = UserListLoader.getSortedUsers();
        fragment.contactsStore.setContacts(users);

        fragment.handler.post(new ShowContactsResult(this, users));
    }
}
