/*
 * Describes the API call that posts a text reply to a message. It sends a POST to
 * messages/<id>/reply/ with the text and its offset as parameters, and does not read the response
 * body.
 */
package com.dalnera.pepper.inboxpager.textreply.request;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

public class TextReplyRequest extends BaseRequest<ApiError> {
  private final String messageId;
  private final String text;
  private final double textOffset;

  public TextReplyRequest(String messageId, String text, double textOffset) {
    this.messageId = messageId;
    this.text = text;
    this.textOffset = textOffset;
  }

  @Override
  protected String getPath() {
    return StringUtils.format("messages/%s/reply/", new Object[] { messageId });
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = new RequestParams();
    params.add("text", text);
    // The offset is sent as Java's double text, so 0.5 becomes "0.5" and 1 becomes "1.0".
    params.add("text_offset", String.valueOf(textOffset));
    return params;
  }

  @Override
  public ApiError parseJson(JsonParser parser) {
    // The body is not read. Every successful call yields an EmptyResponse.
    return new EmptyResponse();
  }
}
