/*
 * Describes a GET to users/exist/ that sends a list of user ids. It reads the reply through
 * ExistingUsersParser into an ExistingUsersResponse holding the users the reply lists.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.strings.base.Joiner;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

import java.io.IOException;
import java.util.List;

public class ExistingUsersRequest extends BaseRequest {
    @Override
    public Object parseFromJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    /**
     * This holds the caller's list itself, not a copy, so later changes to that list show up in
     * every later getParams call.
     */
    private final List<String> userIds;

    public ExistingUsersRequest(List<String> userIds) {
        this.userIds = userIds;
    }


    @Override
    protected String getPath() {
        return "users/exist/";
    }

    @Override
    public com.dalnera.common.api.request.HttpMethod getMethod() {
        return com.dalnera.common.api.request.HttpMethod.GET;
    }

    @Override
    public RequestParams getParams() {
        RequestParams bodyParams = new RequestParams();
        // The ids are joined with semicolons, so ["a", "b", "c"] is sent as user_ids=a;b;c.
        bodyParams.put("user_ids", Joiner.on(";").join(this.userIds));
        return bodyParams;
    }

    @Override
    public ApiError parseJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    public ExistingUsersResponse parseResponse(JsonParser parser) throws IOException {
        return ExistingUsersParser.parse(parser);
    }

}
