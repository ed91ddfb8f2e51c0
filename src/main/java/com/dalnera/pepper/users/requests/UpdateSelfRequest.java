/*
 * Describes a PATCH to users/self/ built from a ProfileUpdate and reads the reply through
 * UpdateSelfParser. getParams turns each non-null field into a parameter and leaves null ones out.
 * A ProfileUpdate with every field null therefore produces an empty RequestParams.
 */
package com.dalnera.pepper.users.requests;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

import java.io.IOException;

public class UpdateSelfRequest extends BaseRequest {
    @Override
    public Object parseFromJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    /**
     * This must not be null, because getParams reads its fields without a check.
     */
    private final ProfileUpdate update;

    public UpdateSelfRequest(ProfileUpdate update) {
        this.update = update;
    }

    @Override
    protected String getPath() {
        return "users/self/";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.PATCH;
    }

    @Override
    public RequestParams getParams() {
        RequestParams profileUpdateParams = new RequestParams();
        if (this.update.shortName != null) {
            profileUpdateParams.put("short_name", this.update.shortName);
        }

        if (this.update.fullName != null) {
            profileUpdateParams.put("full_name", this.update.fullName);
        }

        if (this.update.avatar != null) {
            // The avatar is added with addFile, which makes the body multipart.
            profileUpdateParams.addFile("avatar", this.update.avatar);
        }

        if (this.update.unlisted != null) {
            // The flag is sent as the text true or false.
            profileUpdateParams.put("unlisted", String.valueOf(this.update.unlisted));
        }

        return profileUpdateParams;
    }

    @Override
    public ApiError parseJson(JsonParser p) throws IOException {
        return parseResponse(p);
    }

    /**
     * This returns null when the body is not a JSON object; otherwise the response holds the user
     * parsed from "user".
     */
    public UpdateSelfResponse parseResponse(JsonParser parser) throws IOException {
        return UpdateSelfParser.parse(parser);
    }

}
