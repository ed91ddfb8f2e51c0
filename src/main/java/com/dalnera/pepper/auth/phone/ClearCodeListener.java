/*
 * Dialog button listener that empties the code text field of the callback's parent fragment so the
 * user can type the code again.
 */
package com.dalnera.pepper.auth.phone;

import android.content.DialogInterface;

class ClearCodeListener implements DialogInterface.OnClickListener {
    final ConfirmCodeCallback callback;

    ClearCodeListener(ConfirmCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.parentFragment.codeEditText.setText("");
    }
}
