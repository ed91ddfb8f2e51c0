/*
 * Keeps the code field as spaced digits with a dash after the third digit, and submits once the
 * digits reach confirmationLength. beforeTextChanged records whether the edit was a deletion, and
 * afterTextChanged then leaves out the trailing separator.
 */
package com.dalnera.pepper.auth.phone;

import android.text.Editable;
import android.text.TextWatcher;

class CodeFormatWatcher implements TextWatcher {

  private boolean deleting;
  final ConfirmationCodeFragment owner;

  CodeFormatWatcher(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Fewer characters inserted than removed means the edit deleted text.
    if (after < count) {
      deleting = true;
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    String code = digitsOnly(s);
    if (code.length() == owner.confirmationLength) {
      owner.submitCode(code);
    }
  }

  private String digitsOnly(CharSequence text) {
    return text.toString().replace(" ", "").replace("-", "");
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The watcher is detached while rewriting, so replace() does not run these callbacks again and
    // cannot submit twice.
    owner.codeEditText.removeTextChangedListener(this);

    String code = digitsOnly(s);
    byte[] digits = code.getBytes();

    // Space out the digits and put a dash after the third one
    StringBuilder formatted = new StringBuilder();
    for (int i = 0; i < Math.min(digits.length, owner.confirmationLength); i++) {
      formatted.append((char) digits[i]);
      if (i != owner.confirmationLength - 1 && (!deleting || i != digits.length - 1)) {
        formatted.append(" ");
      }
      // With confirmationLength 6, deleting the last space of "1 2 3 - " leaves digits 123, and
      // the field is rebuilt as "1 2 3", with no trailing space or dash.
      if (i == 2 && (code.length() > 3 || (!deleting && code.length() == 3))) {
        formatted.append("- ");
      }
    }
    s.replace(0, s.length(), formatted.toString());
    deleting = false;
    owner.codeEditText.addTextChangedListener(this);
  }
}
