package com.dalnera.pepper.ui.widget.text;

import android.app.Activity;
import android.view.View;

/**
 * Listener that is attached to the done button. Triggers the activity's back press.
 */
class BackClickListener implements View.OnClickListener {
    final ExpandableEditTextContainer container;

    BackClickListener(ExpandableEditTextContainer container) {
        this.container = container;
    }

    /**
     * The context must be an Activity. The done button behaves like the back key.
     */
    @Override
    public void onClick(View v) {
        ((Activity) container.getContext()).onBackPressed();
    }
}
