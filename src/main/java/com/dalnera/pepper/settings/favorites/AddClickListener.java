package com.dalnera.pepper.settings.favorites;

import android.view.View;

class AddClickListener implements View.OnClickListener {

    final AddFavoritesDialog dialog;

    AddClickListener(AddFavoritesDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The cast requires dialog.getTargetFragment() to be an AddFavoritesFragment, as set in onUserSelected.
     */
    @Override
    public void onClick(View view) {
        ((AddFavoritesFragment)dialog.getTargetFragment()).addFavorite(dialog.selectedUser, dialog);
    }
}
