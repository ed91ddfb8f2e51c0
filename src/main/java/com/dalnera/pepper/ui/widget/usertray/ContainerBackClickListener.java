/*
 * Click handler that forwards a tap to the hosting activity's onBackPressed; the container's
 * context must be an Activity or the cast throws.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.app.Activity;
import android.view.View;

class ContainerBackClickListener implements View.OnClickListener {

    final UserTrayContainer container;

    ContainerBackClickListener(UserTrayContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        ((Activity) container.getContext()).onBackPressed();
    }
}
