package com.dalnera.pepper.users.requests;

import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

public class ExistingUsersResponse extends EmptyResponse {
    /**
     * Null when "existing_users" was absent or not an array.
     */
    List<PepperUser> users;

    public List<PepperUser> getUsers() {
        return users;
    }
}
