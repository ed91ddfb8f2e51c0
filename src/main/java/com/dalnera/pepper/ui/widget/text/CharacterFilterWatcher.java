/*
 * Strips every code point from an EditText after each edit unless it is whitespace, a letter, a
 * number, punctuation or a combining mark, and also strips '+'. afterTextChanged rebuilds the text
 * one code point at a time through isAllowedCodePoint. It writes the result back only when
 * something was removed. The ignoreChange flag makes the watcher skip the extra callback that its
 * own setText causes.
 */
package com.dalnera.pepper.ui.widget.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher for text input. Removes any characters besides whitespace, letters, marks, numbers
 * and punctuation, and removes '+'. Updates the edit text view.
 */
public class CharacterFilterWatcher implements TextWatcher {

    /**
     * Set just before this watcher calls setText, so the nested afterTextChanged from that call
     * returns at once and clears the flag for the next user edit.
     */
    private boolean ignoreChange;
    private EditText editText;

    public CharacterFilterWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (ignoreChange) {
            ignoreChange = false;
            return;
        }
        String withoutDisallowedChars = s.toString();
        int length = s.length();
        StringBuilder result = new StringBuilder();
        // Steps by code point rather than by char, so a surrogate pair is kept or dropped whole;
        // an emoji, for example, is OTHER_SYMBOL, and both of its chars go.
        for (int offset = 0; offset < length; ) {
            int codePoint = withoutDisallowedChars.codePointAt(offset);
            if (isAllowedCodePoint(codePoint)) {
                result.appendCodePoint(codePoint);
            }
            offset += Character.charCount(codePoint);
        }
        withoutDisallowedChars = result.toString();
        // Filtering only removes characters, so a changed length means something was dropped; for
        // example "a+b" becomes "ab", and the cursor is placed at its end.
        if (withoutDisallowedChars.length() != s.length()) {
            ignoreChange = true;
            editText.setText(withoutDisallowedChars);
            editText.setSelection(withoutDisallowedChars.length());
        }
    }

    private boolean isAllowedCodePoint(int codePoint) {
        if (codePoint == '+') { // disallow plus
            return false;
        }
        int type = Character.getType(codePoint);
        return Character.isWhitespace(codePoint)
                || type == Character.UPPERCASE_LETTER
                || type == Character.LOWERCASE_LETTER
                || type == Character.TITLECASE_LETTER
                || type == Character.MODIFIER_LETTER
                || type == Character.OTHER_LETTER
                || type == Character.DECIMAL_DIGIT_NUMBER
                || type == Character.LETTER_NUMBER
                || type == Character.OTHER_NUMBER
                || type == Character.START_PUNCTUATION
                || type == Character.END_PUNCTUATION
                || type == Character.DASH_PUNCTUATION
                || type == Character.CONNECTOR_PUNCTUATION
                || type == Character.OTHER_PUNCTUATION
                || type == Character.INITIAL_QUOTE_PUNCTUATION
                || type == Character.FINAL_QUOTE_PUNCTUATION
                || type == Character.NON_SPACING_MARK
                || type == Character.COMBINING_SPACING_MARK;
    }
}
