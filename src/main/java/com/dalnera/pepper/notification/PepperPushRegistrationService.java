/*
 * IntentService that sends a push registration token to the server. createIntent packs the token
 * into an extra. onHandleIntent runs on the worker thread, reads the token back and executes a
 * DeviceRegistrationRequest whose result goes to PushRegistrationCallback.
 */
package com.dalnera.pepper.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalnera.common.api.executor.RequestExecutor;

public class PepperPushRegistrationService extends IntentService {

  static final Class<?> logTag = PepperPushRegistrationService.class;
  private final RequestExecutor requestExecutor = new RequestExecutor();

  public static Intent createIntent(Context context, String deviceToken) {
    Intent intent = new Intent(context, PepperPushRegistrationService.class);
    intent.putExtra("PepperPushRegistrationService.ARG_DEVICE_TOKEN", deviceToken);
    return intent;
  }

  public PepperPushRegistrationService() {
    super(PepperPushRegistrationService.class.toString());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // The key must match the one createIntent writes, or the token read here is null.
    String deviceToken = intent.getExtras().getString("PepperPushRegistrationService.ARG_DEVICE_TOKEN");

    DeviceRegistrationRequest request = new DeviceRegistrationRequest(deviceToken);
    request.setCallback(new PushRegistrationCallback());
    requestExecutor.execute(request);
  }
}
