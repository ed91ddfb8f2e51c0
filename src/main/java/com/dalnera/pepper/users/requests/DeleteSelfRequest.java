/*
 * Describes a DELETE to users/self/ with no parameters. Its reply body is never inspected: both
 * parse paths return a new EmptyResponse whatever the parser holds.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

import java.io.IOException;

public class DeleteSelfRequest extends BaseRequest {

    @Override
    public Object parseFromJson(JsonParser p) throws IOException {
        return parseJson(p);
    }

    @Override
    protected String getPath() {
        return "users/self/";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    @Override
    public RequestParams getParams() {
        return null;
    }

    @Override
    public ApiError parseJson(JsonParser parser) {
        return new EmptyResponse();
    }

}
