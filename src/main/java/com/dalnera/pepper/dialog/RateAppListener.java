/*
 * Opens the market details page for the app's own package, marks the owning prompt as rated and
 * saves it. The dialog is dismissed whether or not an app can handle the link.
 */
package com.dalnera.pepper.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppListener implements View.OnClickListener {

    final RateAppPrompt owner;
    final Dialog dialog;

    RateAppListener(RateAppPrompt owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(String.format("market://details?id=%s", owner.context.getPackageName()));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
        try {
            owner.context.startActivity(goToMarket);
            // Runs only if startActivity did not throw, so a failed launch never records a rating.
            owner.rated = true;
            owner.save();
        } catch (ActivityNotFoundException e) {
            // No app store on the phone: the prompt closes unrated.
        }
        dialog.dismiss();
    }
}
