/*
 * Describes a paged GET of messages/ whose page number comes in through PageIndexSetter, and
 * parses each response with MessagesPageParser. setPageIndex has to run before getParams, since
 * the field is read only when the parameters are built.
 */
package com.dalnera.pepper.message.api;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.PageIndexSetter;

import java.io.IOException;

public class GetMessagesRequest extends BaseRequest<MessagesPage> implements PageIndexSetter {
    /**
     * Sent as the "page" parameter. It stays 0 until setPageIndex is called.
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
        // E.g. after setPageIndex(3) the request sends page=3.
        params.add("page", String.valueOf(this.page));
        return params;
    }

    @Override
    public MessagesPage parseJson(JsonParser parser) throws IOException {
        return parsePage(parser);
    }

    /**
     * Yields null when the body is not a JSON object, as MessagesPageParser.parse does.
     */
    public MessagesPage parsePage(JsonParser parser) throws IOException {
        return MessagesPageParser.parse(parser);
    }

    @Override
    public void setPageIndex(int page) {
        this.page = page;
    }
}
