/*
 * Dialog button listener that triggers the host activity's back navigation, leaving the code entry
 * step; it is used for expired codes.
 */
package com.dalnera.pepper.auth.phone;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final ConfirmCodeCallback callback;

    ExitOnClickListener(ConfirmCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.parentFragment.getActivity().onBackPressed();
    }
}
