/*
 * Handles taps on the favorites list. The list position is shifted by one for the header view, so
 * tapping list row 1 reaches adapter item 0, and taps on the header (position -1) are ignored.
 * Tapping a user row adds that user to favorites, saves, and refreshes the rows, unless the
 * favorite is blocked, in which case a limit warning is shown. Tapping the add row opens
 * FavoritesLimitDialog.
 */
package com.dalnera.pepper.settings.favorites;

import android.view.View;
import android.widget.AdapterView;

import com.dalnera.pepper.users.model.PepperUser;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final AddFavoritesFragment fragment;

    FavoriteItemClickListener(AddFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int listPosition, long id) {
        int position = listPosition - 1;

        if (position >= 0) {

            int viewType = fragment.adapter.getItemViewType(position);
            if (viewType == 0) {
                PepperUser user = (PepperUser) fragment.adapter.getItem(position);
                if (!fragment.favoriteHelper.shouldBlockFavorite(user)) {
                    fragment.favoritesStore.addFavorite(user);
                    fragment.favoritesStore.save();
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.favoriteHelper.showLimitWarning();
                }
            } else if(viewType == 1) {
                new FavoritesLimitDialog(fragment.getContext()).show();
            }
        }
    }
}
