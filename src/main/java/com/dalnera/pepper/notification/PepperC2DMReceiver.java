/*
 * Forwards each push broadcast to PepperC2DMIntentService by retargeting the same intent, then
 * sets RESULT_OK as the result for ordered broadcasts.
 */
package com.dalnera.pepper.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PepperC2DMReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    intent.setClassName(context, PepperC2DMIntentService.class.getName());
    context.startService(intent);
    setResult(Activity.RESULT_OK, null, null);
  }
}
