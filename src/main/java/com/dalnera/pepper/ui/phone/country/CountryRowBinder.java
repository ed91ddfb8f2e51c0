/*
 * Creates and fills country list rows using a view holder. createRowView inflates a row and stores
 * its name, code and check views in a CountryRowHolder set as the row's tag. bindRow later writes
 * a country into those cached views without looking them up again.
 */
package com.dalnera.pepper.ui.phone.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;

public class CountryRowBinder {
    public static View createRowView(Context context, ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the row; the list adds the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.row_country_code, parent, false);
        CountryRowHolder holder = new CountryRowHolder();
        holder.nameView = (TextView) row.findViewById(R.id.country_name);
        holder.codeView = (TextView) row.findViewById(R.id.country_code);
        holder.checkView = row.findViewById(R.id.check);
        row.setTag(holder);
        return row;
    }

    public static void bindRow(CountryRowHolder holder, Country country, boolean checked) {
        holder.nameView.setText(country.name);
        holder.codeView.setText(country.code);
        // INVISIBLE keeps the check's space, so checked and unchecked rows line up.
        holder.checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
