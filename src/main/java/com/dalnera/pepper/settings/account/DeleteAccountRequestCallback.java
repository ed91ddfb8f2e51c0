/*
 * Drives the UI around the account deletion request. A progress dialog is built up front from the
 * fragment's context, shown when the request starts and dismissed when it finishes. Success hands
 * off to UnauthorizedHandler, and an error shows a dialog with a single dismiss button.
 */
package com.dalnera.pepper.settings.account;

import android.app.Dialog;

import com.facebook.R;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.util.auth.UnauthorizedHandler;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.ui.dialog.ProgressDialogFactory;

class DeleteAccountRequestCallback extends ApiCallback<ApiError> {

    final DeleteAccountFragment fragment;
    private final Dialog progressDialog;

    DeleteAccountRequestCallback(DeleteAccountFragment fragment) {
        this.fragment = fragment;
        // Built in the constructor, so the fragment must still have a context when
        // ConfirmDeleteClickListener creates this callback.
        this.progressDialog = new ProgressDialogFactory(fragment.getContext()).create();
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onFinish(ApiError result) {
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ApiError result) {
        // After a successful delete the session is ended through UnauthorizedHandler.
        UnauthorizedHandler.handle(fragment.getContext());
    }

    @Override
    public void onError(ApiFailure<ApiError> error) {

        new PepperDialogBuilder(fragment.getContext())
                .title(R.string.error)
                .message(R.string.delete_account_dialog_error)
                .positiveButton(R.string.dismiss, null)
                .create()
                .show();
    }
}
