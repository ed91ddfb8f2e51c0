/*
 * Base callback whose success and error hooks do nothing, so subclasses override only what they
 * need; BaseRequest.onResponse calls one of them.
 */
package com.dalnera.pepper.api;

import com.dalnera.common.api.base.RequestCallback;
import com.dalnera.common.net.failure.ApiFailure;

public class ApiCallback<ResponseType> extends RequestCallback<ResponseType> {

  public void onSuccess(ResponseType response) {

  }

  public void onError(ApiFailure<ResponseType> response) {

  }
}
