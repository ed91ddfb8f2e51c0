/*
 * POST request to auth/request-code/ that asks the server to deliver an activation code to the
 * phone number by SMS or by call. It also sends the device id and flags saying whether the number
 * was prefilled and then edited. Both success and error bodies parse as AuthResponse, and a body
 * that is not a JSON object becomes an empty response.
 */
package com.dalnera.pepper.auth.request;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.api.BaseRequest;

import java.io.IOException;

public class RequestCodeRequest extends BaseRequest {
    private final String countryCode;
    private final String nationalNumber;
    private final String udid;
    /**
     * Chooses SMS or a call; sent as its number.
     */
    private final CodeDeliveryMethod deliveryMethod;
    private final String waterfallId;
    private final boolean wasPrefilled;
    private final boolean wasPrefillChanged;

    @Override
    public Object parseFromJson(JsonParser parser) throws IOException {
        return parseAuthResponse(parser);
    }

    @Override
    public ApiError parseJson(JsonParser parser) throws IOException {
        // Error bodies are parsed the same way, so errors can be read from the response.
        return parseAuthResponse(parser);
    }

    public RequestCodeRequest(String countryCode, String nationalNumber, String udid,
            CodeDeliveryMethod deliveryMethod, String waterfallId, boolean wasPrefilled,
            boolean wasPrefillChanged) {
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
        this.udid = udid;
        this.deliveryMethod = deliveryMethod;
        this.waterfallId = waterfallId;
        this.wasPrefilled = wasPrefilled;
        this.wasPrefillChanged = wasPrefillChanged;
    }

    @Override
    protected String getPath() {
        return "auth/request-code/";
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
        params.add("udid", udid);
        // E.g. CALL is sent as "1" and SMS as "0".
        params.add("method", String.valueOf(deliveryMethod.value));
        params.add("waterfall_id", waterfallId);
        // Both flags are sent as "true" or "false".
        params.add("was_prefilled", String.valueOf(wasPrefilled));
        params.add("was_prefill_changed", String.valueOf(wasPrefillChanged));
        return params;
    }

    public AuthResponse parseAuthResponse(JsonParser parser) throws IOException {
        AuthResponse response = AuthResponseParser.parseResponse(parser);
        // Substitutes an empty AuthResponse for null so callers never see null.
        return response == null ? new AuthResponse() : response;
    }
}
