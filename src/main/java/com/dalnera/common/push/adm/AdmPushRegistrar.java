/*
 * Implements PushInitializer by asking Amazon Device Messaging to start registering, using the
 * given context.
 */
package com.dalnera.common.push.adm;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.dalnera.common.notification.push.PushInitializer;

public class AdmPushRegistrar implements PushInitializer {

  @Override
  public void initialize(Context context) {
    ADM adm = new ADM(context);
    adm.startRegister();
  }

}
