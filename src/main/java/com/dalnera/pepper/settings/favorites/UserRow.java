/*
 * Inflates a favorites row and caches its child views in a UserRowHolder kept as the view's tag.
 * bind then fills that holder for one user, so adapters that recycle views never look the children
 * up again.
 */
package com.dalnera.pepper.settings.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.ui.widget.imageview.IgImageView;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.model.PepperUser;

/**
 * A contact in the favorites list: photo, name, and a check that shows whether it is a favorite.
 */
class UserRow {

    static View create(Context context, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params and the caller adds the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.favorites_user_row, parent, false);
        UserRowHolder holder = new UserRowHolder();
        holder.avatar = (IgImageView) view.findViewById(R.id.favorites_row_avatar);
        holder.name = (TextView) view.findViewById(R.id.favorites_row_name);
        holder.checkbox = (CheckBox) view.findViewById(R.id.favorites_row_checkbox);
        // bind's callers read this tag back as a UserRowHolder; a view that was not made by create
        // has no such tag.
        view.setTag(holder);
        return view;
    }

    static void bind(UserRowHolder holder, PepperSettings settings, PepperUser user,
            boolean showCheckbox) {
        holder.avatar.setUrl(user.getProfilePictureUrl());
        holder.name.setText(user.getFullName());
        // GONE takes the checkbox out of the layout rather than leaving an empty gap.
        holder.checkbox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        // Read from the settings on every bind, so a recycled row never keeps an earlier user's
        // check.
        holder.checkbox.setChecked(settings.isFavorite(user));
    }
}
