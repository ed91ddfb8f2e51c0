/*
 * Describes a POST to messages/<id>/seen/ that reports when one message was seen, sent as the
 * seen_at parameter. Any response body is ignored and an EmptyResponse returned.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

public class MarkMessageSeenRequest extends BaseRequest<EmptyResponse> {
    private final String messageId;
    /**
     * Passed through unchanged; this class neither converts nor checks its unit.
     */
    private final long seenAt;

    @Override
    protected String getPath() {
        return StringUtils.format("messages/%s/seen/", this.messageId);
    }

    public MarkMessageSeenRequest(String messageId, long seenAt) {
        this.messageId = messageId;
        this.seenAt = seenAt;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // E.g. seenAt 1500 sends seen_at=1500 as a decimal string.
        params.add("seen_at", String.valueOf(this.seenAt));
        return params;
    }

    @Override
    public EmptyResponse parseJson(JsonParser parser) {
        return new EmptyResponse();
    }
}
