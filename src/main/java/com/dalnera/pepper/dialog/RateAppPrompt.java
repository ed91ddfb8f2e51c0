/*
 * Loads the saved answers from a private SharedPreferences file on construction, decides from them
 * whether the prompt is due, and builds a dialog with one listener per button. The listeners
 * change the answer fields on this object and then call save, which writes all of them back.
 * showIfDue is the usual entry point, but isDue and show can also be called separately.
 */
package com.dalnera.pepper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.R;

import java.util.Date;

/**
 * Asks the user to rate the app in the store. Rating or declining ends the asking for good;
 * "remind me later" keeps the day it was pressed, and the prompt comes back REMIND_INTERVAL_MS
 * after it. The answers are kept on the device.
 */
public class RateAppPrompt {

    /**
     * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000; the L makes the product a
     * long.
     */
    static final long REMIND_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;

    private static final String PREFS_NAME = "rate_app_prompt";
    private static final String KEY_RATED = "rated";
    private static final String KEY_DECLINED = "declined";
    private static final String KEY_REMIND_DATE = "remind_date";

    final Context context;
    boolean rated;
    boolean declined;
    /** When "remind me later" was pressed; null when it never was. */
    Date remindDate;

    /** The context must be an activity's, as the prompt is a dialog over it. */
    public RateAppPrompt(Context context) {
        this.context = context;
        SharedPreferences prefs = getPrefs();
        rated = prefs.getBoolean(KEY_RATED, false);
        declined = prefs.getBoolean(KEY_DECLINED, false);
        // contains is checked first because getLong alone cannot tell a missing key from a stored
        // 0; a missing key leaves remindDate null, which means the user was never reminded.
        remindDate = prefs.contains(KEY_REMIND_DATE) ? new Date(prefs.getLong(KEY_REMIND_DATE, 0)) : null;
    }

    /** Shows the prompt over the activity when it is due. */
    public static void showIfDue(Context context) {
        RateAppPrompt prompt = new RateAppPrompt(context);
        if (prompt.isDue()) {
            prompt.show();
        }
    }

    /** Due unless rated or declined, or reminded later less than REMIND_INTERVAL_MS ago. */
    public boolean isDue() {
        // Example: a reminder 3 days ago gives 259,200,000 ms, below 604,800,000, so the prompt is
        // not due; once 7 full days have passed it is due again.
        return !rated && !declined && (remindDate == null
                || new Date().getTime() - remindDate.getTime() >= REMIND_INTERVAL_MS);
    }

    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.rate_app_title);
        dialog.setContentView(R.layout.dialog_rate_app);
        // Each listener gets this prompt and the dialog, so it can update the answers and close
        // the dialog itself.
        dialog.findViewById(R.id.rate_app_button).setOnClickListener(new RateAppListener(this, dialog));
        dialog.findViewById(R.id.rate_app_remind_later_button).setOnClickListener(
                new RemindLaterListener(this, dialog));
        dialog.findViewById(R.id.rate_app_decline_button).setOnClickListener(
                new DeclineListener(this, dialog));
        // The dialog is shown before it is returned, so the caller always gets a visible dialog.
        dialog.show();
        return dialog;
    }

    /** Stores the answers. */
    void save() {
        SharedPreferences.Editor editor = getPrefs().edit()
                .putBoolean(KEY_RATED, rated)
                .putBoolean(KEY_DECLINED, declined);
        // A null remindDate is not written, so a date already stored stays in the file rather than
        // being removed.
        if (remindDate != null) {
            editor.putLong(KEY_REMIND_DATE, remindDate.getTime());
        }
        // commit writes synchronously, so the answers are stored before the listener dismisses the
        // dialog.
        editor.commit();
    }

    private SharedPreferences getPrefs() {
        // Every call looks up the same preferences file by name, and MODE_PRIVATE keeps it to this
        // app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
