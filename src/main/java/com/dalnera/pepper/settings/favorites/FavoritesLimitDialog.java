/*
 * Builds the alert that explains the favorites limit. It fills MAX_FAVORITES into the message and
 * offers one OK button.
 */
package com.dalnera.pepper.settings.favorites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.facebook.R;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;

/**
 * Tells how many favorites the tray holds and how to add or make room for one.
 */
public class FavoritesLimitDialog extends AlertDialog {

    public FavoritesLimitDialog(Context context) {
        super(context);
        setTitle(R.string.favorites_limit_title);
        // MAX_FAVORITES is passed as the format argument, so the message always matches the limit
        // that PepperSettings enforces.
        setMessage(context.getString(R.string.favorites_limit_message, PepperSettings.MAX_FAVORITES));
        // A null listener leaves AlertDialog's default behaviour, so OK only closes the dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
                (DialogInterface.OnClickListener) null);
    }
}
