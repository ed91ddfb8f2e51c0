package com.dalnera.pepper.contacts;

import com.dalnera.common.api.core.RequestFailure;
import com.dalnera.common.util.BroadcastUtil;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.prefs.AppPrefs;

class ContactSyncListener extends ApiCallback {
    private final String lastHash;

    public ContactSyncListener(String lastHash) {
        this.lastHash = lastHash;
    }

    public void onSyncSuccess(ApiError result) {
        BroadcastUtil.send("ContactSyncService.BROADCAST_CONTACT_SYNC_SUCCESS");
        // The hash is stored only here, so any failure leaves the old hash and the next sync
        // uploads again.
        AppPrefs.getInstance().setLastSentContactsHash(lastHash);
        com.facebook.d.a.a_2.b(ContactSyncService.logTag, "Contact sync success");
    }

    @Override
    public void onFail(RequestFailure error) {
        // The stored hash is left unchanged, so the next sync does not skip.
        BroadcastUtil.send("ContactSyncService.BROADCAST_CONTACT_SYNC_FAIL");
        com.facebook.d.a.a_2.a(ContactSyncService.logTag, "Contact sync failed: %s", error);
    }

    @Override
    public void onSuccess(final Object result) {
        // The result must be an ApiError, or this cast throws ClassCastException.
        onSyncSuccess((ApiError)result);
    }
}
