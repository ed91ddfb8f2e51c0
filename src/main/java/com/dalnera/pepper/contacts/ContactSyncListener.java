/*
 * Handles the result of a contacts upload. On success it broadcasts success, stores the hash of
 * the contacts that were sent and logs. On failure it broadcasts failure and logs the error.
 */
package com.dalnera.pepper.contacts;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.util.LocalBroadcasts;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.prefs.AppPrefs;
import com.facebook.debug.log.BLog;

class ContactSyncListener extends ApiCallback {
    private final String lastHash;

    public ContactSyncListener(String lastHash) {
        this.lastHash = lastHash;
    }

    public void onSyncSuccess(ApiError result) {
        LocalBroadcasts.send("ContactSyncService.BROADCAST_CONTACT_SYNC_SUCCESS");
        // The hash is saved only after success, so a failed upload is attempted again on the next
        // sync.
        AppPrefs.getInstance().setLastSentContactsHash(lastHash);
        BLog.info(ContactSyncService.logTag, "Contact sync success");
    }

    @Override
    public void onError(ApiFailure error) {
        LocalBroadcasts.send("ContactSyncService.BROADCAST_CONTACT_SYNC_FAIL");
        BLog.debug(ContactSyncService.logTag, "Contact sync failed: %s", error);
    }

    @Override
    public void onSuccess(final Object result) {
        // The result is cast to ApiError, so any other result type throws ClassCastException.
        onSyncSuccess((ApiError)result);
    }
}
