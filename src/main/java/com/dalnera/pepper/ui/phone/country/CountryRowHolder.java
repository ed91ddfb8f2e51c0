/*
 * Caches a country row's name, code and check views; CountryRowBinder stores it as the row's tag.
 */
package com.dalnera.pepper.ui.phone.country;

import android.view.View;
import android.widget.TextView;

class CountryRowHolder {
    TextView codeView;
    View checkView;
    TextView nameView;

    CountryRowHolder() {
    }
}
