package com.dalnera.pepper.settings.favorites;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AddFavoritesDialog dialog;

    CancelClickListener(AddFavoritesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel adds nothing. It only calls dismiss() on the dialog.
        dialog.dismiss();
    }
}
