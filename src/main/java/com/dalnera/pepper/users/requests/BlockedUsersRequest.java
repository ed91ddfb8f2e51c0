package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.http.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

/**
 * GET users/blocked/ with no parameters. The "results" array is read into a BlockedUsersResponse.
 */
public class BlockedUsersRequest extends BaseRequest {
    @Override
    public Object parseObject(JsonParser p) {
        return parseResponse(p);
    }

    @Override
    protected String getPath() {
        return "users/blocked/";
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
     * Uses the same parse as parseObject, so both entry points give a BlockedUsersResponse.
     */
    @Override
    public ApiError parseApiResponse(JsonParser p) {
        return parseResponse(p);
    }

    public BlockedUsersResponse parseResponse(JsonParser parser) {
        return BlockedUsersParser.parse(parser);
    }

}
