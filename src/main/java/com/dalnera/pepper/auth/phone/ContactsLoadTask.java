/*
 * Reads the user's profile name from the contacts provider off the main thread, then stores it on
 * the EnterNameFragment and asks it to prefill the empty name fields.
 */
package com.dalnera.pepper.auth.phone;

import android.os.AsyncTask;

import com.dalnera.pepper.profile.ContactsProfileReader;
import com.dalnera.pepper.profile.ProfileName;

class ContactsLoadTask extends AsyncTask<Void, Void, ProfileName> {
    final EnterNameFragment fragment;

    ContactsLoadTask(EnterNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ProfileName doInBackground(Void... voids) {
        ContactsProfileReader reader = new ContactsProfileReader(
                fragment.getContext().getContentResolver());
        return reader.readProfileName();
    }

    @Override
    protected void onPostExecute(ProfileName profileName) {
        super.onPostExecute(profileName);
        // prefillNames does nothing while the view is missing; onViewCreated calls it again later.
        fragment.suggestedName = profileName;
        fragment.prefillNames();
    }
}
