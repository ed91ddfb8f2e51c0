/*
 * Holds one parsed page of users behind the PagedResponse interface. getItems gives the users, and
 * getNextCursor gives the "next" value, which is null when the reply had it null or missing.
 */
package com.dalnera.pepper.users.requests;

import com.dalnera.pepper.api.EmptyResponse;
import com.dalnera.pepper.api.PagedResponse;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.Collection;
import java.util.List;

public class PagedUsersResponse extends EmptyResponse implements PagedResponse<PepperUser> {
    /**
     * The parser fills count and previous, but they have no getter.
     */
    int count;
    String next;
    String previous;
    List<PepperUser> results;

    public List<PepperUser> getResults() {
        return results;
    }

    @Override
    public Collection<PepperUser> getItems() {
        return getResults();
    }

    @Override
    public String getNextCursor() {
        return next;
    }
}
