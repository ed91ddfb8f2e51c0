package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.http.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

/**
 * GET /users/recent/ with no parameters. The "results" array is read into a RecentUsersResponse.
 */
public class RecentUsersRequest extends BaseRequest {
    @Override
    public Object parseObject(JsonParser p) {
        return parseResponse(p);
    }

    @Override
    protected String getPath() {
        return "/users/recent/";
    }

    @Override
    public com.dalnera.common.api.http.HttpMethod getMethod() {
        return com.dalnera.common.api.http.HttpMethod.GET;
    }

    @Override
    public com.dalnera.common.api.http.RequestParams getParams() {
        RequestParams bodyParams = null;

        return bodyParams;
    }

    /**
     * Uses the same parse as parseObject, so both entry points give a RecentUsersResponse.
     */
    @Override
    public ApiError parseApiResponse(JsonParser p) {
        return parseResponse(p);
    }

    public RecentUsersResponse parseResponse(JsonParser parser) {
        return RecentUsersParser.parse(parser);
    }

}
