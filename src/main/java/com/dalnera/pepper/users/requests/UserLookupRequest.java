/*
 * Describes a GET to users/ that looks users up by a national number and an optional country code.
 * It reads the reply through UserLookupParser into a UserLookupResponse.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

import java.io.IOException;

public class UserLookupRequest extends BaseRequest {
    @Override
    public Object parseFromJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    private String countryCode;
    private String nationalNumber;


    public UserLookupRequest(String countryCode, String nationalNumber) {
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
    }


    /**
     * This shares its path with PagedUsersRequest; the two differ only in the parameters they
     * send.
     */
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
        // national_number is added on every call, with no check on its value.
        bodyParams.put("national_number", this.nationalNumber);

        // When StringUtils.isEmpty reports the country code empty, country_code is left out and
        // only national_number is sent.
        if (!StringUtils.isEmpty(this.countryCode)) {
            bodyParams.put("country_code", this.countryCode);
        }

        return bodyParams;
    }

    @Override
    public ApiError parseJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    public UserLookupResponse parseResponse(JsonParser parser) throws IOException {
        return UserLookupParser.parse(parser);
    }

}
