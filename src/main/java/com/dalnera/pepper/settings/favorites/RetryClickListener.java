/*
 * Retries the contacts upload after a failed load. A tap on the retry view calls loadContacts,
 * which schedules a new ContactsUpdateRequest.
 */
package com.dalnera.pepper.settings.favorites;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final AddFavoritesFragment fragment;

    RetryClickListener(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadContacts();
    }
}
