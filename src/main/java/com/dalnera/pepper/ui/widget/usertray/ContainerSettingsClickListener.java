package com.dalnera.pepper.ui.widget.usertray;

import android.view.View;

import com.facebook.f_2;
import com.dalnera.pepper.settings.SettingsFragment;

class ContainerSettingsClickListener implements View.OnClickListener {
    final UserTrayContainer container;

    ContainerSettingsClickListener(UserTrayContainer container) {
        this.container = container;
    }

    /**
     * The container's context must be an android.support.v4.app.k instance, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((android.support.v4.app.k) container.getContext()).f().a()
                .b(f_2.layout_fragment_container, new SettingsFragment())
                .a((String) null)
                .a();
    }
}
