package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

import java.io.IOException;

/**
 * GET users/recent/ with no parameters. The "results" array is read into a RecentUsersResponse.
 */
public class RecentUsersRequest extends BaseRequest {
    @Override
    public Object parseFromJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    @Override
    protected String getPath() {
        return "users/recent/";
    }

    @Override
    public com.dalnera.common.api.request.HttpMethod getMethod() {
        return com.dalnera.common.api.request.HttpMethod.GET;
    }

    @Override
    public com.dalnera.common.api.request.RequestParams getParams() {
        return null;
    }

    /**
     * Uses the same parse as parseFromJson, so both entry points give a RecentUsersResponse.
     */
    @Override
    public ApiError parseJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    public RecentUsersResponse parseResponse(JsonParser parser) throws IOException {
        return RecentUsersParser.parse(parser);
    }

}
