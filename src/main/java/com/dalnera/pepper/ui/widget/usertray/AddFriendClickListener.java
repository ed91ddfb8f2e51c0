package com.dalnera.pepper.ui.widget.usertray;

import android.content.Context;
import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.settings.favorites.AddFavoritesFragment;

public class AddFriendClickListener implements View.OnClickListener {

    private Context context;
    private String fragmentTag;

    /**
     * The context must be a FragmentActivity or onClick throws. The fragmentTag
     * is handed to AddFavoritesFragment.newInstance.
     */
    public AddFriendClickListener(Context context, String fragmentTag) {
        this.context = context;
        this.fragmentTag = fragmentTag;
    }

    @Override
    public void onClick(View v) {
        // Transition to the adding friends screen.
        ((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_container, AddFavoritesFragment.newInstance(fragmentTag))
                .addToBackStack(null)
                .commit();
    }
}
