/*
 * Builds the POST request that blocks or unblocks one user by id, sending the user's full phone
 * number as its only parameter and not reading the response body.
 */
package com.dalnera.pepper.users.blocking;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

class BlockUserRequest extends BaseRequest<ApiError> {

  private final String userId;
  private final BlockState action;
  private final String countryCode;
  private final String nationalNumber;

  public BlockUserRequest(String userId, String countryCode, String nationalNumber,
          BlockState action) {
    this.userId = userId;
    this.countryCode = countryCode;
    this.nationalNumber = nationalNumber;
    this.action = action;
  }

  @Override
  protected String getPath() {
    // Any action other than BLOCKED, null included, selects unblock; e.g. id "42" with BLOCKED
    // gives "users/42/block/".
    String action = BlockState.BLOCKED == this.action ? "block" : "unblock";
    return StringUtils.format("users/%s/%s/", userId, action);
  }

  @Override
  public ApiError parseJson(JsonParser parser) {
    // The parser is ignored and a new EmptyResponse is the result passed on to the callback.
    return new EmptyResponse();
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = new RequestParams();
    // Plain concatenation, e.g. "1" and "5550100" give "15550100"; a null part becomes the text
    // "null".
    params.put("full_number", countryCode + nationalNumber);
    return params;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }
}
