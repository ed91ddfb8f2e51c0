/*
 * Describes a GET of messages/<id>/ with no parameters and turns the body into an
 * IncomingMessageResponse. parseJson only forwards to the public parseMessage, which hands the
 * parser to IncomingMessageResponseJson.parseFromJson, so the same parsing is reachable without
 * sending the request.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.message.model.IncomingMessageResponse;
import com.dalnera.pepper.message.model.IncomingMessageResponseJson;

import java.io.IOException;

public class GetMessageRequest extends BaseRequest<IncomingMessageResponse> {
    private final String messageId;

    public GetMessageRequest(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // E.g. id 42 gives messages/42/, the same path form DeleteMessageRequest builds with
        // StringUtils.format.
        return "messages/" + this.messageId + "/";
    }

    @Override
    public RequestParams getParams() {
        return new RequestParams();
    }

    @Override
    public IncomingMessageResponse parseJson(JsonParser parser) throws IOException {
        return parseMessage(parser);
    }

    public IncomingMessageResponse parseMessage(JsonParser parser) throws IOException {
        return IncomingMessageResponseJson.parseFromJson(parser);
    }
}
