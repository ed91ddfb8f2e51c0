/*
 * Response contract BaseRequest relies on: the unauthorized test plus an error title and
 * description.
 */
package com.dalnera.pepper.api;

import com.dalnera.common.api.base.ApiResponse;

public interface ApiError extends ApiResponse {
  boolean isUnauthorized();

  String getTitle();

  String getDescription();
}
