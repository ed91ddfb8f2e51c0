/*
 * Shows a full-screen, searchable country list. onViewCreated loads the countries into an adapter
 * and scrolls near the current region. It also wires up the row click, the search text watcher and
 * the up button. Typing runs the adapter's filter, and a row click reports the region to the
 * target fragment and goes back. The listView field is shared with CountryClickListener and is set
 * only from onViewCreated until onDestroyView.
 */
package com.dalnera.pepper.ui.phone.country;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;

import com.facebook.R;
import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

public class CountryPickerFragment extends Fragment implements TextWatcher, AnalyticsModule {
    ListView listView;

    /**
     * The region travels in the arguments bundle, so it is still there if the system re-creates
     * the fragment.
     */
    public static CountryPickerFragment newInstance(String currentRegion) {
        CountryPickerFragment fragment = new CountryPickerFragment();
        Bundle args = new Bundle();
        args.putString("current_region", currentRegion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_code_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String currentRegion = getArguments().getString("current_region");
        EditText editText = (EditText) view.findViewById(R.id.search_edit_text);
        // mutate gives this background and this icon their own drawable state, so setting alpha to
        // 128 of 255 does not affect other views using the same resource.
        editText.getBackground().mutate().setAlpha(128);
        Drawable searchIcon = getResources().getDrawable(R.drawable.search).mutate();
        searchIcon.setAlpha(128);
        editText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        editText.addTextChangedListener(this);
        CountryAdapter countryAdapter = new CountryAdapter(getContext(), currentRegion, CountryListLoader.loadCountries(getContext()));
        this.listView = (ListView) view.findViewById(android.R.id.list);
        this.listView.setAdapter(countryAdapter);
        this.listView.setOnItemClickListener(new CountryClickListener(this));
        // Puts the selected country about two rows below the top of the list; for example,
        // position 10 shows row 8 first, and positions 0 and 1 clamp to 0.
        this.listView.setSelection(Math.max(0, countryAdapter.getSelectedPosition() - 2));
        PepperActionBar actionBar = (PepperActionBar) view.findViewById(R.id.action_bar);
        actionBar.setOnUpClickListener(new BackClickListener(this));
        actionBar.setTitle(R.string.select_country_fragment_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard every time the fragment resumes.
        KeyboardUtils.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter and clearing the field lets the old list view go once the view
        // hierarchy is destroyed; listView must not be used after this.
        this.listView.setAdapter(null);
        this.listView = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a filterable adapter gets filtered; Filter.filter runs asynchronously, and the list
        // updates later when the results are published.
        if (this.listView.getAdapter() instanceof Filterable) {
            ((Filterable) this.listView.getAdapter()).getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public String getModuleName() {
        return "country_picker";
    }
}
