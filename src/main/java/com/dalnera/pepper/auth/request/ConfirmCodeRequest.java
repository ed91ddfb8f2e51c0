/*
 * POST request to auth/confirm-code/ that submits the phone number, the entered activation code,
 * the device id and tracking flags. Both success and error bodies are parsed as AuthResponse, so
 * an error can still carry the server's error list. A missing or non-object body becomes an empty
 * response rather than null.
 */
package com.dalnera.pepper.auth.request;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

import java.io.IOException;

public class ConfirmCodeRequest extends BaseRequest {
    private final String countryCode;
    private final String nationalNumber;
    private final String activationCode;
    private final String udid;
    private final String waterfallId;
    private final boolean wasPrefilled;
    /**
     * Sent as its number in string form; UNKNOWN when the six-argument constructor is used.
     */
    private final RegistrationMode registrationMode;

    @Override
    public Object parseFromJson(JsonParser parser) throws IOException {
        return parseAuthResponse(parser);
    }

    /**
     * Error bodies use the same parser, so they also yield an AuthResponse with its error list.
     */
    @Override
    public ApiError parseJson(JsonParser parser) throws IOException {
        return parseAuthResponse(parser);
    }

    public ConfirmCodeRequest(String countryCode, String nationalNumber,
            String activationCode, String udid, String waterfallId, boolean wasPrefilled) {
        // Defaults the mode to UNKNOWN, which is sent as "0".
        this(countryCode, nationalNumber, activationCode, udid, waterfallId, wasPrefilled, RegistrationMode.UNKNOWN);
    }

    public ConfirmCodeRequest(String countryCode, String nationalNumber,
            String activationCode, String udid, String waterfallId, boolean wasPrefilled,
            RegistrationMode registrationMode) {
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
        this.activationCode = activationCode;
        this.udid = udid;
        this.waterfallId = waterfallId;
        this.wasPrefilled = wasPrefilled;
        this.registrationMode = registrationMode;
    }

    @Override
    protected String getPath() {
        return "auth/confirm-code/";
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
        params.add("udid", udid);
        // E.g. CREATE_NEW_ACCOUNT is sent as "2".
        params.add("registration", registrationMode.toApiString());
        params.add("waterfall_id", waterfallId);
        // The boolean is sent as "true" or "false".
        params.add("was_prefilled", String.valueOf(wasPrefilled));
        return params;
    }

    public AuthResponse parseAuthResponse(JsonParser parser) throws IOException {
        AuthResponse response = AuthResponseParser.parseResponse(parser);
        // Never returns null, so callers can read fields of the result without a check.
        return response == null ? new AuthResponse() : response;
    }
}
