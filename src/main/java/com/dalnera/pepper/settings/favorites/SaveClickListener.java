/*
 * The Save button finishes the favorites screen through finishWithResults, which logs the number
 * of favorites added and pops the back stack.
 */
package com.dalnera.pepper.settings.favorites;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final AddFavoritesFragment fragment;

    SaveClickListener(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishWithResults();
    }
}
