/*
 * Keyboard action handler for the second name field that submits only when the input is valid. It
 * returns true in every case, so the action counts as handled even when nothing is submitted.
 */
package com.dalnera.pepper.auth.phone;

import android.view.KeyEvent;
import android.widget.TextView;

class SubmitOnEditorAction implements TextView.OnEditorActionListener {
    final EnterNameFragment fragment;

    SubmitOnEditorAction(EnterNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (fragment.isInputValid()) {
            fragment.submitName();
        }
        return true;
    }
}
