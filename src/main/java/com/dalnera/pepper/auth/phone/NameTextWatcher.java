/*
 * Character-filtering watcher for the name fields that, after each text change, re-checks input
 * validity and enables or disables the fragment's next button to match.
 */
package com.dalnera.pepper.auth.phone;

import android.widget.EditText;

import com.dalnera.pepper.ui.widget.text.CharacterFilterWatcher;

class NameTextWatcher extends CharacterFilterWatcher {
    final EnterNameFragment fragment;

    NameTextWatcher(EnterNameFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.nextButton.setEnabled(fragment.isInputValid());
    }
}
