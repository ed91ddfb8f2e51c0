package com.dalnera.pepper.ui.widget.text;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Listener for editor actions from the keyboard. Triggers the activity's back press.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final ExpandableEditTextContainer container;

    EditorActionListener(ExpandableEditTextContainer container) {
        this.container = container;
    }

    /**
     * Any editor action, whatever its actionId, acts like back, and the context must be an
     * Activity for the cast. Returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((Activity) container.getContext()).onBackPressed();
        return true;
    }
}
