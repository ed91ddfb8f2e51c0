/*
 * Empties the container's edit text and hides its clear button on click; the container's own text
 * watcher also sees the emptied text.
 */
package com.dalnera.pepper.ui.widget.text;

import android.view.View;

/**
 * Listener that is applied to the clear button.
 */
class ClearTextListener implements View.OnClickListener {
    final ExpandableEditTextContainer container;

    ClearTextListener(ExpandableEditTextContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.inputEditText.setText("");
        container.clearButton.setVisibility(View.GONE);
    }
}
