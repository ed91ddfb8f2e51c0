/*
 * Inflates the favorites add row from its layout. Passing the parent with attachToRoot false gives
 * the row the parent's layout params without adding it, so the list attaches the row itself.
 */
package com.dalnera.pepper.settings.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;

/**
 * The last row of the favorites list; tapping it explains how favorites are added and how many
 * fit.
 */
class AddItemRow {

    static View create(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.favorites_add_row, parent, false);
    }
}
