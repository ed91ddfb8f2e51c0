/*
 * Handles the result of device registration. On success it logs and stores the current time in
 * milliseconds as the push registration date. On error it only logs. Both cases use
 * PepperPushRegistrationService's log tag.
 */
package com.dalnera.pepper.notification;

import com.facebook.debug.log.BLog;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.prefs.AppPrefs;

import java.util.Date;

class PushRegistrationCallback extends ApiCallback<EmptyResponse> {
  @Override
  public void onSuccess(EmptyResponse response) {
    BLog.info(PepperPushRegistrationService.logTag, "Device registered for push notifications");
    AppPrefs.getInstance().setPushRegDate(new Date().getTime());
  }

  @Override
  public void onError(ApiFailure<EmptyResponse> error) {
    BLog.info(PepperPushRegistrationService.logTag, "Error registering device");
  }
}
