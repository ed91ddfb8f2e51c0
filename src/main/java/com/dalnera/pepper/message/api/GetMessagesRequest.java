package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.PagedRequest;

public class GetMessagesRequest extends BaseRequest implements PagedRequest {
    /**
     * Sent as the "page" parameter. It stays 0 until setPage is called.
     */
    private int page;

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "messages/";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(this.page));
        return params;
    }

    @Override
    public ApiError parseResult(JsonParser parser) {
        return parsePage(parser);
    }

    @Override
    public Object parseResponse(JsonParser parser) {
        return parsePage(parser);
    }

    /**
     * Can return null, just as MessagesPageParser.parse can.
     */
    public MessagesPage parsePage(JsonParser parser) {
        return MessagesPageParser.parse(parser);
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }
}
