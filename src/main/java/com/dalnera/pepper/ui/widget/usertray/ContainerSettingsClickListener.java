/*
 * Click handler that opens the settings screen by replacing the fragment container's content with
 * a new SettingsFragment. The transaction goes on the back stack, so pressing back returns to the
 * previous fragment.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.settings.SettingsFragment;

class ContainerSettingsClickListener implements View.OnClickListener {
    final UserTrayContainer container;

    ContainerSettingsClickListener(UserTrayContainer container) {
        this.container = container;
    }

    /**
     * The container's context must be a FragmentActivity, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((android.support.v4.app.FragmentActivity) container.getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_container, new SettingsFragment())
                .addToBackStack(null)
                .commit();
    }
}
