/*
 * Saves the dialog's text as the dev server URL exactly as typed, without trimming or checks, then
 * refreshes the phone screen's server info display.
 */
package com.dalnera.pepper.auth.phone;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dalnera.pepper.prefs.DevServerPrefs;

class DevServerOkListener implements DialogInterface.OnClickListener {

  final DevServerClickListener clickListener;
  final EditText input;

  DevServerOkListener(DevServerClickListener clickListener, EditText input) {
    this.clickListener = clickListener;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String text = input.getText().toString();
    DevServerPrefs.getInstance().setServerUrl(text);
    clickListener.owner.showServerInfo();
  }
}
