/*
 * Holds the user from a profile-update reply. The package-private constructor means only this
 * package can create it.
 */
package com.dalnera.pepper.users.requests;

import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.users.model.PepperUser;

public class UpdateSelfResponse extends EmptyResponse {
    PepperUser user;

    UpdateSelfResponse() {}

    public PepperUser getUser() {
        return user;
    }
}
