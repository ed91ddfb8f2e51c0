/*
 * BaseAdapter over a list of countries that shows the filtered subset. Each row is built and bound
 * through CountryRowBinder, and the current region's row is marked. filtered starts as the full
 * list, and the CountryFilter from getFilter works on this adapter's package-visible fields.
 */
package com.dalnera.pepper.ui.phone.country;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

/**
 * Lists the countries that pass the current filter and checks the one of the current region.
 */
public class CountryAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final String currentRegion;
    /**
     * The full list that filtering starts from.
     */
    final List<Country> countries;
    /**
     * Starts as the very same list object as countries; getCount, getItem and getSelectedPosition
     * all read it.
     */
    List<Country> filtered;

    public CountryAdapter(Context context, String currentRegion, List<Country> countries) {
        this.context = context;
        this.currentRegion = currentRegion;
        this.countries = countries;
        this.filtered = countries;
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Country getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so it changes when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the cast below expects every row to carry a
        // CountryRowHolder tag.
        View row = convertView != null ? convertView : CountryRowBinder.createRowView(context, parent);
        Country country = getItem(position);
        CountryRowBinder.bindRow((CountryRowHolder) row.getTag(), country,
                country.region.equals(currentRegion));
        return row;
    }

    /** The current region's position in the shown list, or 0 when it is not shown. */
    public int getSelectedPosition() {
        // With filtered [France, Germany, Italy] and current region DE, this returns 1.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).region.equals(currentRegion)) {
                return i;
            }
        }
        // 0 is also the first row's position, so a missing region cannot be told apart from a
        // match at the top.
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Returns a new filter on every call.
        return new CountryFilter(this);
    }
}
