package com.dalnera.pepper.ui.widget.usertray;

import android.content.Context;
import android.view.View;

import com.facebook.f_2;
import com.dalnera.pepper.settings.favorites.AddFavoritesFragment;

public class AddFriendClickListener implements View.OnClickListener {

    private Context context;
    private String fragmentTag;

    /**
     * The context must be an android.support.v4.app.k instance or onClick throws. The fragmentTag
     * is handed to AddFavoritesFragment.newInstance.
     */
    public AddFriendClickListener(Context context, String fragmentTag) {
        this.context = context;
        this.fragmentTag = fragmentTag;
    }

    @Override
    public void onClick(View v) {
        // Transition to the adding friends screen.
        ((android.support.v4.app.k) context).f().a()
                .b(f_2.layout_fragment_container, AddFavoritesFragment.newInstance(fragmentTag))
                .a((String) null)
                .a();
    }
}
