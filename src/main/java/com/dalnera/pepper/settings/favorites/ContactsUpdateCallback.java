/*
 * Moves AddFavoritesFragment through a contacts upload. onStart puts the screen in FetchingData. A
 * successful upload starts a FetchContactsTask on the IgExecutors executor to load the registered
 * contacts, and a failure puts the screen in FailedToLoad, which shows the retry view.
 */
package com.dalnera.pepper.settings.favorites;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiError;

/**
 * Result of uploading the contacts: once the server has them, the registered ones are fetched;
 * a failure shows the retry view.
 */
class ContactsUpdateCallback extends ApiCallback<ApiError> {

    /**
     * The screen whose state every callback changes; FetchContactsTask also gets it on success.
     */
    final AddFavoritesFragment fragment;

    ContactsUpdateCallback(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.setState(FetchState.FetchingData);
    }

    @Override
    public void onSuccess(ApiError response) {
        // The response body is never read; only the call's success matters here.
        IgExecutors.getExecutor().execute(new FetchContactsTask(fragment));
    }

    @Override
    public void onError(ApiFailure<ApiError> failure) {
        fragment.setState(FetchState.FailedToLoad);
    }
}
