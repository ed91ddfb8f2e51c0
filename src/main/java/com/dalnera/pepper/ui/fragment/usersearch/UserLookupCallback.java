/*
 * Maps the lookup request's lifecycle onto the dialog. The progress view shows on start and hides
 * on finish, a success hands on the first user or says none was found, and an error shows a
 * message. Every step first checks getView(), because the fields are null after onDestroyView.
 */
package com.dalnera.pepper.ui.fragment.usersearch;

import android.view.View;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.users.requests.UserLookupResponse;

/**
 * Shows progress while the number is looked up, then hands on the first user found or says why
 * there is none. Does nothing once the dialog's view is gone.
 */
class UserLookupCallback extends ApiCallback<UserLookupResponse> {

    final BlockSenderDialog dialog;

    UserLookupCallback(BlockSenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // No view means the dialog was closed or destroyed, and progressView is null.
        if (dialog.getView() != null) {
            dialog.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(UserLookupResponse response) {
        if (dialog.getView() == null) {
            return;
        }
        // A null list and an empty list both count as no such user.
        if (response.getUsers() == null || response.getUsers().isEmpty()) {
            dialog.showMessage(R.string.user_search_not_found);
        } else {
            // Only the first match is used; any further users in the response are ignored.
            dialog.onUserFound(response.getUsers().get(0));
        }
    }

    @Override
    public void onError(ApiFailure<UserLookupResponse> failure) {
        if (dialog.getView() != null) {
            dialog.showMessage(R.string.user_search_error);
        }
    }

    @Override
    public void onFinish(UserLookupResponse response) {
        // Hides progress whatever the outcome, as long as the view still exists.
        if (dialog.getView() != null) {
            dialog.progressView.setVisibility(View.GONE);
        }
    }
}
