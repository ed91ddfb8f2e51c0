/*
 * A non-selectable settings row whose layout holds a delete button. Each time the row's view is
 * bound, the button gets a fresh listener that forwards taps to this preference's click listener.
 */
package com.dalnera.pepper.settings.account;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.facebook.R;

public class DeleteAccountPreference extends Preference {

    public DeleteAccountPreference(Context ctx) {
        super(ctx);
        setLayoutResource(R.layout.delete_account_preference_layout);
        setSelectable(false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        View button = view.findViewById(R.id.delete_account_button);
        button.setOnClickListener(new DeleteAccountButtonListener(this));
    }
}
