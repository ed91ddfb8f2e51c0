package com.dalnera.pepper.ui.phone.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;

public class CountryRowBinder {
    /**
     * Stores the row's views in a holder tag so bindRow never searches the view tree.
     */
    public static View createRowView(Context context, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.row_country_code, viewGroup, false);
        CountryRowHolder countryRowHolder = new CountryRowHolder();
        countryRowHolder.nameView = (TextView) inflate.findViewById(R.id.country_name);
        countryRowHolder.codeView = (TextView) inflate.findViewById(R.id.country_code);
        countryRowHolder.checkView = inflate.findViewById(R.id.check);
        inflate.setTag(countryRowHolder);
        return inflate;
    }

    public static void bindRow(CountryRowHolder countryRowHolder, Country country, boolean checked) {
        countryRowHolder.nameView.setText(country.name);
        countryRowHolder.codeView.setText(country.code);
        // 0 is VISIBLE and 4 is INVISIBLE; INVISIBLE keeps the check's space, so checked and
        // unchecked rows line up.
        countryRowHolder.checkView.setVisibility(checked ? 0 : 4);
    }
}
