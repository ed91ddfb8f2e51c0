/*
 * Refreshes the shared PepperSettings on each broadcast this receiver gets, but only when the
 * settings report that a refresh is due; the intent's contents are never read.
 */
package com.dalnera.pepper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnera.pepper.settings.favorites.data.PepperSettings;

class SettingsReceiver extends BroadcastReceiver {

  final PepperApplication application;

  SettingsReceiver(PepperApplication application) {
    this.application = application;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // refresh the settings if a refresh is due
    if (PepperSettings.getInstance().isRefreshNeeded()) {
      PepperSettings.getInstance().refresh();
    }
  }
}
