/*
 * Fetches every page of the user listing into one list. Outside debug builds it drops the
 * signed-in user. It returns the list in PepperUser's natural order.
 */
package com.dalnera.pepper.users.requests;

import com.dalnera.common.build.BuildInfo;
import com.dalnera.pepper.api.PagedFetcher;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UserListLoader {
    public static List<PepperUser> getSortedUsers() {
        List<PepperUser> users = new ArrayList<PepperUser>();
        // The list is read right after this returns, so the code relies on fetchPages having added
        // all users by then.
        PagedFetcher.fetchPages(new PagedUsersRequest(), users);

        // remove yourself
        if (!BuildInfo.isDebug()) {
            String currentUserId = AuthSession.getInstance().getUserId();
            for (Iterator<PepperUser> iterator = users.iterator(); iterator.hasNext();) {
                PepperUser next = iterator.next();
                if (next.getId().equals(currentUserId)) {
                    iterator.remove();
                    // Only the first matching entry is removed; any later duplicates stay.
                    break;
                }
            }
        }

        Collections.sort(users);
        return users;
    }
}
