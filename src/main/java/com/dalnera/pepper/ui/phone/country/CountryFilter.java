/*
 * Filters the adapter's full country list by typed text. performFiltering builds results from
 * adapter.countries on a worker thread. publishResults then stores them in adapter.filtered on the
 * main thread and refreshes the list. The full list is only read, and only filtered is replaced.
 */
package com.dalnera.pepper.ui.phone.country;

import android.widget.Filter;

import com.dalnera.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class CountryFilter extends Filter {
    final CountryAdapter adapter;

    CountryFilter(CountryAdapter countryAdapter) {
        this.adapter = countryAdapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults filterResults;
        // Empty text shows every country by handing over the full list itself.
        if (StringUtils.isEmpty(constraint.toString())) {
            filterResults = new Filter.FilterResults();
            filterResults.values = this.adapter.countries;
            filterResults.count = this.adapter.countries.size();
        } else {
            ArrayList matches = new ArrayList();
            // A country matches if its name starts with the text, ignoring case, or if its code
            // contains the text; for example, ge matches Germany, and 49 matches code +49.
            for (Country country : this.adapter.countries) {
                if (StringUtils.startsWithIgnoreCase(country.name, constraint.toString())) {
                    matches.add(country);
                } else if (country.code.contains(constraint)) {
                    matches.add(country);
                }
            }
            filterResults = new Filter.FilterResults();
            filterResults.values = matches;
            filterResults.count = matches.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
        this.adapter.filtered = (List) filterResults.values;
        this.adapter.notifyDataSetChanged();
    }
}
