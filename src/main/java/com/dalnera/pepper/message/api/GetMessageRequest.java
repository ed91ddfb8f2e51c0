package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.message.model.IncomingMessageResponse;
import com.dalnera.pepper.message.model.IncomingMessageResponseJson;

public class GetMessageRequest extends BaseRequest {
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
        // The id is concatenated as is, so "42" gives messages/42/ and a null id gives
        // messages/null/.
        return "messages/" + this.messageId + "/";
    }

    @Override
    public RequestParams getParams() {
        return new RequestParams();
    }

    @Override
    public ApiError parseResult(JsonParser parser) {
        return parseMessage(parser);
    }

    @Override
    public Object parseResponse(JsonParser parser) {
        return parseMessage(parser);
    }

    /**
     * Both parse paths delegate here, so parseResult and parseResponse return the same
     * IncomingMessageResponse.
     */
    public IncomingMessageResponse parseMessage(JsonParser parser) {
        return IncomingMessageResponseJson.parseFromJson(parser);
    }
}
