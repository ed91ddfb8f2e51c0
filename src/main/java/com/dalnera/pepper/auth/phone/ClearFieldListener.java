package com.dalnera.pepper.auth.phone;

import android.content.DialogInterface;

/**
 * Dialog button listener used for the dismiss button; it empties the code text field of the
 * callback's parent fragment.
 */
class ClearFieldListener implements DialogInterface.OnClickListener {
    final ConfirmCodeCallback callback;

    ClearFieldListener(ConfirmCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.parentFragment.codeEditText.setText("");
    }
}
