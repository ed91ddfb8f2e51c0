/*
 * Describes a DELETE of messages/<id>/ for one message with no parameters. Any response body is
 * ignored and an EmptyResponse returned.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

public class DeleteMessageRequest extends BaseRequest<EmptyResponse> {
    private final String messageId;

    @Override
    protected String getPath() {
        // E.g. id 42 gives the path messages/42/.
        return StringUtils.format("messages/%s/", this.messageId);
    }

    public DeleteMessageRequest(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    @Override
    public RequestParams getParams() {
        return new RequestParams();
    }

    @Override
    public EmptyResponse parseJson(JsonParser parser) {
        return new EmptyResponse();
    }
}
