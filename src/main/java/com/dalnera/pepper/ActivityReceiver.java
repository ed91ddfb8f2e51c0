/*
 * Broadcast receiver for a PepperActivity. Any intent it receives, whatever its action or extras,
 * makes the activity call launchOnBoarding.
 */
package com.dalnera.pepper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityReceiver extends BroadcastReceiver {
  final PepperActivity owner;

  ActivityReceiver(PepperActivity pepperActivity) {
    this.owner = pepperActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    owner.launchOnBoarding();
  }
}
