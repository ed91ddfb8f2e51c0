/*
 * Robolectric test of blocking through BlockedUserCache against the TestBackend rule. Two accounts
 * are signed up, the one to block first. The block request goes through a RequestScheduler, and
 * its ApiError arrives through a callback that fills a list. The test idles until that list is
 * non-empty, checks the local cache, then asks the server directly for the blocked list.
 */
package com.dalnera.pepper.users.blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.BlockedUsersRequest;
import com.dalnera.pepper.users.requests.BlockedUsersResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockedUserCacheTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void blockedUserIsCachedThenListedByTheServer() {
        PepperUser other = backend.signUp("1", "5550301", "Bo Blocked", null).getUser();
        backend.signUp("1", "5550302", "Me Myself", null);
        // The callback only adds to this list; idleUntil polls it to know the request finished.
        final List<ApiError> results = new ArrayList<ApiError>();
        BlockedUserCache cache = new BlockedUserCache();
        cache.sendBlockRequest(new RequestScheduler(RuntimeEnvironment.getApplication(), null),
                other, BlockState.BLOCKED, results::add);
        TestBackend.idleUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).isOk());
        // The cache must already report the block by the time the callback has run.
        assertTrue(cache.isBlocked(other.getId()));

        // Executed directly against the backend, bypassing the cache, so this shows the block
        // reached the server.
        BlockedUsersResponse blocked = (BlockedUsersResponse) backend.execute(new BlockedUsersRequest());
        assertEquals(other.getId(), blocked.getUsers().get(0).getId());
    }
}
