/*
 * Builds a POST to users/update-device/ that sends the push token as device_token, along with a
 * fixed device_type value. The response body is ignored and an EmptyResponse is returned.
 * PepperPushRegistrationService creates this request and attaches PushRegistrationCallback.
 */
package com.dalnera.pepper.notification;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

/**
 * API to register the device for push notifications.
 */
class DeviceRegistrationRequest extends BaseRequest<EmptyResponse> {
  private final String deviceToken;

  DeviceRegistrationRequest(String deviceToken) {
    this.deviceToken = deviceToken;
  }

  @Override
  protected String getPath() {
    return "users/update-device/";
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = new RequestParams();
    params.put("device_token", deviceToken);
    params.put("device_type", "3");
    return params;
  }

  @Override
  public EmptyResponse parseJson(JsonParser parser) {
    return new EmptyResponse();
  }
}
