package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.http.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.PagedRequest;

/**
 * Package-private. UserListLoader passes it to Pagination.fetchAll, which can set the page through
 * setPage.
 */
class PagedUsersRequest extends BaseRequest implements PagedRequest {
    @Override
    public Object parseObject(JsonParser p) {
        return parseResponse(p);
    }

    /**
     * Stays 0 until setPage is called. It is sent as the "page" parameter on every request.
     */
    private int page;


    @Override
    protected String getPath() {
        return "users/";
    }

    @Override
    public com.dalnera.common.api.http.HttpMethod getMethod() {
        return com.dalnera.common.api.http.HttpMethod.GET;
    }

    @Override
    public RequestParams getParams() {
        RequestParams bodyParams = new RequestParams();
        bodyParams.put("page", String.valueOf(this.page));
        return bodyParams;
    }

    @Override
    public ApiError parseApiResponse(JsonParser p) {
        return parseResponse(p);
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    public PagedUsersResponse parseResponse(JsonParser parser) {
        return PagedUsersParser.parse(parser);
    }

}
