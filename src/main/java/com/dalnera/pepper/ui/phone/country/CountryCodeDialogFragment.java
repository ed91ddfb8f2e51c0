/*
 * Offers a dialog alternative to the country list: a NumberPicker wheel over the loaded countries,
 * with a button that reports the chosen region to the target fragment. newInstance stores the
 * current region and style in the arguments. onCreate reads them and loads the country list before
 * onCreateDialog builds the picker. The formatter and the pick listener both read that shared
 * countries list by the picker's index.
 */
package com.dalnera.pepper.ui.phone.country;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CountryCodeDialogFragment extends DialogFragment {
    List<Country> countries;
    private int dialogStyle;
    private String selectedRegion;

    public static CountryCodeDialogFragment newInstance(String currentRegion, int dialogStyle) {
        CountryCodeDialogFragment fragment = new CountryCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString("current_region", currentRegion);
        args.putInt("dialog_style", dialogStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selectedRegion = getArguments().getString("current_region");
        this.dialogStyle = getArguments().getInt("dialog_style");
        this.countries = CountryListLoader.loadCountries(getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context;
        EditText editText;
        FragmentActivity activity = getActivity();
        // A style of -1 means no custom theme, so the activity itself is the context; any other
        // value wraps the context in that theme.
        if (this.dialogStyle != -1) {
            context = new ContextThemeWrapper(getContext(), this.dialogStyle);
        } else {
            context = activity;
        }
        // Stays 0 when the region is null or not in the list; if a region appeared twice, the last
        // match would win.
        int selectedIndex = 0;
        for (int i = 0; i < this.countries.size(); i++) {
            if (this.countries.get(i).region.equals(this.selectedRegion)) {
                selectedIndex = i;
            }
        }
        NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setFormatter(new CountryCodeFormatter(this));
        numberPicker.setMinValue(0);
        // The picker's values 0..size-1 map one-to-one to list indices; this needs a non-empty
        // list, because an empty one would give a maximum of -1.
        numberPicker.setMaxValue(this.countries.size() - 1);
        numberPicker.setValue(selectedIndex);
        // Finds the picker's inner text field by scanning its children, then disables it so the
        // value changes only by scrolling, not by typing.
        int childCount = numberPicker.getChildCount();
        editText = null;
        for (int i = 0; i < childCount; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                editText = (EditText) child;
                break;
            }
        }
        if (editText != null) {
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFilters(new InputFilter[0]);
        }
        // Doubles the picker's private fling velocity through reflection; if the field is missing
        // or inaccessible, the default speed stays.
        try {
            Field field = NumberPicker.class.getDeclaredField("mMaximumFlingVelocity");
            field.setAccessible(true);
            field.setInt(numberPicker, field.getInt(numberPicker) * 2);
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The pick listener keeps the picker so it can read the current value when the positive
        // button is clicked.
        builder.setTitle(getContext().getResources().getString(R.string.select_country_title)).setPositiveButton(getContext().getResources().getString(R.string.select_country_button), new CountryPickDialogListener(this, numberPicker)).setView(numberPicker);
        return builder.create();
    }
}
