/*
 * Holds the users from a blocked-users reply; users is null when "results" was absent or not an
 * array.
 */
package com.dalnera.pepper.users.requests;

import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

public class BlockedUsersResponse extends EmptyResponse {
    List<PepperUser> users;

    public List<PepperUser> getUsers() {
        return users;
    }
}
