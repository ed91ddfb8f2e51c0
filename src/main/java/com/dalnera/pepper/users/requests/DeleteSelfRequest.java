package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.http.HttpMethod;
import com.dalnera.common.api.http.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.api.EmptyResponse;

/**
 * Sends DELETE to users/self/ with no parameters.
 */
public class DeleteSelfRequest extends BaseRequest {

    @Override
    public Object parseObject(JsonParser p) {
        return parseApiResponse(p);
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
        RequestParams bodyParams = null;
        return bodyParams;
    }

    /**
     * The body is never read. Every response becomes a new EmptyResponse.
     */
    @Override
    public ApiError parseApiResponse(JsonParser p0) {
        return new EmptyResponse();
    }

}
