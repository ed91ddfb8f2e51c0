package com.dalnera.pepper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.facebook.f_2;
import com.facebook.h_2;
import com.facebook.k;
import com.facebook.l;

/**
 * Builds a fresh loading dialog on every create() call; nothing is cached.
 */
public class ProgressDialogFactory {
    private Context context;

    public ProgressDialogFactory(Context context) {
        this.context = context;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(this.context, l.PepperProgressDialog);
        dialog.setContentView(h_2.progress_dialog_layout);
        // The back key cannot close this dialog, so the caller must dismiss it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(f_2.message)).setText(k.loading);
        return dialog;
    }
}
