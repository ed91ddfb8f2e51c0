/*
 * POST request to auth/register/ that creates an account. It sends the confirmed number and
 * activation code, the chosen full and short names, the device id, and an avatar file with details
 * of its source. Success and error bodies both go through AuthResponseParser, so the server's
 * token and user, or its errors, land in one AuthResponse type.
 */
package com.dalnera.pepper.auth.request;

import java.io.File;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

public class RegisterRequest extends BaseRequest {
    private final String countryCode;
    private final String nationalNumber;
    private final String activationCode;
    private final String fullName;
    private final String shortName;
    private final String udid;
    /**
     * Added with addFile rather than as a text parameter.
     */
    private final File avatar;
    private final String waterfallId;
    private final String profilePictureSource;
    private final boolean profilePictureWasPrefilled;

    @Override
    public Object parseFromJson(JsonParser parser) throws IOException {
        return parseAuthResponse(parser);
    }

    @Override
    public ApiError parseJson(JsonParser parser) throws IOException {
        // Error bodies are parsed as AuthResponse as well.
        return parseAuthResponse(parser);
    }

    /**
     * Each argument is stored as given and sent unchanged by getParams.
     */
    public RegisterRequest(String countryCode, String nationalNumber,
            String activationCode, String fullName, String shortName, String udid, File avatar,
            String waterfallId, String profilePictureSource, boolean profilePictureWasPrefilled) {
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
        this.activationCode = activationCode;
        this.fullName = fullName;
        this.shortName = shortName;
        this.udid = udid;
        this.avatar = avatar;
        this.waterfallId = waterfallId;
        this.profilePictureSource = profilePictureSource;
        this.profilePictureWasPrefilled = profilePictureWasPrefilled;
    }

    @Override
    protected String getPath() {
        return "auth/register/";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("country_code", countryCode);
        params.add("national_number", nationalNumber);
        params.add("activation_code", activationCode);
        params.add("full_name", fullName);
        params.add("short_name", shortName);
        params.add("udid", udid);
        params.addFile("avatar", avatar);
        params.add("waterfall_id", waterfallId);
        params.add("profile_picture_source", profilePictureSource);
        // Sent as "true" or "false".
        params.add("profile_picture_was_prefilled", String.valueOf(profilePictureWasPrefilled));
        return params;
    }

    public AuthResponse parseAuthResponse(JsonParser parser) throws IOException {
        // Unlike the other auth requests, a non-object body returns null here instead of an empty
        // AuthResponse.
        return AuthResponseParser.parseResponse(parser);
    }
}
