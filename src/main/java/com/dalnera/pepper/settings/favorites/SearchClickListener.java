/*
 * Opens user search. A tap shows a BlockSenderDialog titled with the search string and tagged
 * SEARCH_USER, with AddFavoritesFragment set as its target fragment.
 */
package com.dalnera.pepper.settings.favorites;

import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.ui.fragment.usersearch.BlockSenderDialog;

class SearchClickListener implements View.OnClickListener {

    final AddFavoritesFragment fragment;

    SearchClickListener(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BlockSenderDialog dialog = BlockSenderDialog.newInstance(fragment.getString(R.string.search));
        dialog.setTargetFragment(fragment, 0);
        dialog.show(fragment.getFragmentManager(), "SEARCH_USER");
    }
}
