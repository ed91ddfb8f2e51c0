package com.dalnera.pepper.api;

import ch.boye.httpclientandroidlib.HttpStatus;

import com.dalnera.common.api.base.BaseApiResponse;

public class EmptyResponse extends BaseApiResponse implements ApiError {

  String title, description;
  boolean logout;

  @Override
  public boolean isUnauthorized() {
    // This is true only when the server sets the logout flag and also answers with status 401.
    return logout && getStatusCode() == HttpStatus.SC_UNAUTHORIZED;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getDescription() {
    return description;
  }
}
