package com.dalnera.pepper.ui.phone.country;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.facebook.R;

import java.lang.reflect.Field;
import java.util.List;

@TargetApi(11)
public class CountryCodeDialogFragment extends DialogFragment {
    List<Country> countries;
    private int dialogStyle;
    private String selectedRegion;

    /**
     * A style of -1 makes the dialog use the activity's context instead of a themed wrapper.
     */
    public static CountryCodeDialogFragment newInstance(String str, int i) {
        CountryCodeDialogFragment countryCodeDialogFragment = new CountryCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("current_region", str);
        bundle.putInt("dialog_style", i);
        countryCodeDialogFragment.setArguments(bundle);
        return countryCodeDialogFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.selectedRegion = getArguments().getString("current_region");
        this.dialogStyle = getArguments().getInt("dialog_style");
        // Loaded once, so the formatter, picker range and click listener all index the same list.
        this.countries = CountryListLoader.loadCountries(getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Context context;
        EditText editText;
        FragmentActivity activity = getActivity();
        if (this.dialogStyle != -1) {
            context = new ContextThemeWrapper(getContext(), this.dialogStyle);
        } else {
            context = activity;
        }
        int i = 0;
        // The last matching region wins; with no match the picker starts at index 0.
        for (int i2 = 0; i2 < this.countries.size(); i2++) {
            if (this.countries.get(i2).region.equals(this.selectedRegion)) {
                i = i2;
            }
        }
        NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setFormatter(new CountryCodeFormatter(this));
        numberPicker.setMinValue(0);
        // Picker values map one to one onto indices in countries.
        numberPicker.setMaxValue(this.countries.size() - 1);
        numberPicker.setValue(i);
        int childCount = numberPicker.getChildCount();
        editText = null;
        for (int i3 = 0; i3 < childCount; i3++) {
            View childAt = numberPicker.getChildAt(i3);
            if (childAt instanceof EditText) {
                editText = (EditText) childAt;
                break;
            }
        }
        // The inner text field cannot be edited or focused, so a value changes only by scrolling.
        if (editText != null) {
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFilters(new InputFilter[0]);
        }
        // Doubles the picker's private fling velocity limit; if the field is missing or
        // inaccessible, the default speed stays.
        try {
            Field declaredField = NumberPicker.class.getDeclaredField("mMaximumFlingVelocity");
            declaredField.setAccessible(true);
            declaredField.setInt(numberPicker, declaredField.getInt(numberPicker) * 2);
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e2) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getContext().getResources().getString(R.string.select_country_title)).setPositiveButton(getContext().getResources().getString(R.string.select_country_button), new CountryPickDialogListener(this, numberPicker)).setView(numberPicker);
        return builder.create();
    }
}
