/*
 * Callback of the refresh request. It passes the ids that were asked about and the users the
 * server returned to PepperSettings.removeMissing, then always clears the refresh flag in
 * onFinish.
 */
package com.dalnera.pepper.settings.favorites.data;

import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.users.requests.ExistingUsersResponse;

import java.util.List;

/**
 * Answer of PepperSettings.refresh: the favorites that no longer exist go. A failed check keeps
 * them all.
 */
class ExistingFavoritesCallback extends ApiCallback<ExistingUsersResponse> {

    final PepperSettings settings;
    /**
     * The same id list sent in the request; only these ids can be removed, so favorites added
     * while the request runs are kept.
     */
    final List<String> askedIds;

    ExistingFavoritesCallback(PepperSettings settings, List<String> askedIds) {
        this.settings = settings;
        this.askedIds = askedIds;
    }

    @Override
    public void onSuccess(ExistingUsersResponse response) {
        // A null user list removes nothing, rather than treating every asked id as missing.
        if (response.getUsers() != null) {
            settings.removeMissing(askedIds, response.getUsers());
        }
    }

    @Override
    public void onFinish(ExistingUsersResponse response) {
        // Clearing the flag lets isRefreshNeeded return true again for the next check.
        settings.onRefreshFinished();
    }
}
