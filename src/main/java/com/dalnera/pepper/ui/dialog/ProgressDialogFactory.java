/*
 * Builds a themed loading dialog from a fixed layout, sets its message to the loading string and
 * makes it non-cancelable; each create call returns a new dialog.
 */
package com.dalnera.pepper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.facebook.R;

public class ProgressDialogFactory {
    private Context context;

    public ProgressDialogFactory(Context context) {
        this.context = context;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(this.context, R.style.PepperProgressDialog);
        dialog.setContentView(R.layout.progress_dialog_layout);
        // Back presses cannot close it, so the caller has to dismiss it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.message)).setText(R.string.loading);
        return dialog;
    }
}
