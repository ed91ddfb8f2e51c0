/*
 * The child views that UserRow.create finds once and bind fills for each user.
 */
package com.dalnera.pepper.settings.favorites;

import android.widget.CheckBox;
import android.widget.TextView;

import com.dalnera.common.ui.widget.imageview.IgImageView;

/**
 * The views of one user row, kept as the row's tag.
 */
class UserRowHolder {
    IgImageView avatar;
    TextView name;
    CheckBox checkbox;
}
