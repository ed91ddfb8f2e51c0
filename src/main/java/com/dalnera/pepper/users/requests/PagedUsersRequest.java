/*
 * Describes a GET to users/ for one page of the user listing and reads each reply through
 * PagedUsersParser. setPageIndex changes the page, and getParams reads it again on each call, so
 * the same object can be sent again for another page.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.PageIndexSetter;

import java.io.IOException;

/**
 * Package-private. UserListLoader passes it to PagedFetcher.fetchPages, which sets the page through
 * setPageIndex.
 */
class PagedUsersRequest extends BaseRequest implements PageIndexSetter {
    @Override
    public Object parseFromJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    /**
     * Stays 0 until setPageIndex is called. It is sent as the "page" parameter on every request.
     */
    private int page;


    @Override
    protected String getPath() {
        return "users/";
    }

    @Override
    public com.dalnera.common.api.request.HttpMethod getMethod() {
        return com.dalnera.common.api.request.HttpMethod.GET;
    }

    @Override
    public RequestParams getParams() {
        RequestParams bodyParams = new RequestParams();
        // The index is sent as a decimal string, so setPageIndex(3) gives page=3.
        bodyParams.put("page", String.valueOf(this.page));
        return bodyParams;
    }

    @Override
    public ApiError parseJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    @Override
    public void setPageIndex(int page) {
        this.page = page;
    }

    /**
     * This returns null when the body is not a JSON object.
     */
    public PagedUsersResponse parseResponse(JsonParser parser) throws IOException {
        return PagedUsersParser.parse(parser);
    }

}
