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
     * Stores the region under "current_region"; onViewCreated reads it back under the same key.
     */
    public static CountryPickerFragment newInstance(String str) {
        CountryPickerFragment countryPickerFragment = new CountryPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("current_region", str);
        countryPickerFragment.setArguments(bundle);
        return countryPickerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_country_code_picker, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        String string = getArguments().getString("current_region");
        EditText editText = (EditText) view.findViewById(R.id.search_edit_text);
        // mutate() before setAlpha so the half alpha (128 of 255) does not change other users of
        // the same drawable resource.
        editText.getBackground().mutate().setAlpha(128);
        Drawable mutate = getResources().getDrawable(R.drawable.search).mutate();
        mutate.setAlpha(128);
        editText.setCompoundDrawablesWithIntrinsicBounds(mutate, null, null, null);
        editText.addTextChangedListener(this);
        // The adapter gets the region so it can report which row is currently selected.
        CountryAdapter countryAdapter = new CountryAdapter(getContext(), string, CountryListLoader.loadCountries(getContext()));
        this.listView = (ListView) view.findViewById(android.R.id.list);
        this.listView.setAdapter(countryAdapter);
        this.listView.setOnItemClickListener(new CountryClickListener(this));
        // Scrolls so the selected row has two rows above it, e.g. position 10 shows from 8;
        // positions 0 and 1 clamp to 0.
        this.listView.setSelection(Math.max(0, countryAdapter.getSelectedPosition() - 2));
        PepperActionBar pepperActionBar = (PepperActionBar) view.findViewById(R.id.action_bar);
        pepperActionBar.setOnUpClickListener(new BackClickListener(this));
        pepperActionBar.setTitle(R.string.select_country_fragment_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter and list reference so neither outlives the view.
        this.listView.setAdapter(null);
        this.listView = null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Each text change starts a new filter pass; the cast is guarded in case the adapter is
        // not Filterable.
        if (this.listView.getAdapter() instanceof Filterable) {
            ((Filterable) this.listView.getAdapter()).getFilter().filter(charSequence);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public String getModuleName() {
        // Name reported to analytics for this screen.
        return "country_picker";
    }
}
