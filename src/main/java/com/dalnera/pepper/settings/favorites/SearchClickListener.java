package com.dalnera.pepper.settings.favorites;

import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.ui.userlist.search.BlockSenderDialog;

class SearchClickListener implements View.OnClickListener {

    final AddFavoritesFragment fragment;

    SearchClickListener(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BlockSenderDialog dialog = BlockSenderDialog.newInstance(fragment.a(R.string.search));
        // The search dialog gets this fragment as its target, in the same way as in
        // onUserSelected.
        dialog.a(fragment, 0);
        dialog.a(fragment.o(), "SEARCH_USER");
    }
}
