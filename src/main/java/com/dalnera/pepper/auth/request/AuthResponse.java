package com.dalnera.pepper.auth.request;

import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.users.model.PepperUser;

/**
 * Parsed auth API response with a token, users and activation code errors, filled in by
 * AuthResponseParser.
 */
public class AuthResponse extends EmptyResponse {

    String token;

    PepperUser existingUser;

    PepperUser user;

    AuthErrors errors;

    public String getToken() {
        return token;
    }

    public PepperUser getExistingUser() {
        return existingUser;
    }

    public PepperUser getUser() {
        return user;
    }

    /**
     * Null when no errors object or no messages were parsed.
     */
    public String getFirstError() {
        return errors != null ? errors.getFirstMessage() : null;
    }

    /**
     * Counts as logged in only when a non-empty token and a user both arrived.
     */
    public boolean isAuthenticated() {
        return !StringUtils.isNullOrEmpty(getToken()) && getUser() != null;
    }
}
