/*
 * Cancelling the dev server dialog stores null as the server URL, then refreshes the phone
 * screen's server info display.
 */
package com.dalnera.pepper.auth.phone;

import android.content.DialogInterface;

import com.dalnera.pepper.prefs.DevServerPrefs;

class DevServerCancelListener implements DialogInterface.OnClickListener {

  final DevServerClickListener clickListener;

  DevServerCancelListener(DevServerClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DevServerPrefs.getInstance().setServerUrl(null);
    clickListener.owner.showServerInfo();
  }
}
