/*
 * Follows the app from launch through log-in and log-out against the in-process backend. It
 * asserts which screen the launcher leads to, and that both a logout broadcast and a 401 for a
 * deleted account finish the main screen and return to onboarding.
 */
package com.dalnera.pepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalnera.common.api.base.ApiResponse;
import com.dalnera.common.util.LocalBroadcasts;
import com.dalnera.common.util.auth.UnauthorizedHandler;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.users.requests.DeleteSelfRequest;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void loggedOutGetsOnboardingLoggedInTheMainScreenAndLogoutBringsOnboardingBack() {
        assertTrue(backend.startApp() instanceof OnBoardingActivity);

        // Signing up logs in within the process, so the next launch goes straight to the main
        // screen.
        backend.signUp("1", "5550001", "Ada Lovelace", null);
        Activity main = backend.startApp();
        assertTrue(main instanceof PepperActivity);
        assertNotNull(((PepperActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container));

        // Sent by hand to act as the post-logout signal; idling the main looper delivers it.
        LocalBroadcasts.send(UnauthorizedHandler.BROADCAST_POST_LOGOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(backend.follow(main) instanceof OnBoardingActivity);
    }

    @Test
    public void requestOfADeletedAccountLogsOutToOnboarding() throws Exception {
        backend.signUp("1", "5550002", "Ada Lovelace", null);
        // The account is deleted on the server while the app still holds its token.
        assertEquals(200, ((ApiResponse) backend.execute(new DeleteSelfRequest())).getStatusCode());

        Activity main = backend.startApp(); // its inbox refresh answers 401 with logout
        // Polls the looper and the started services for up to 10 seconds until the screen
        // finishes.
        backend.runUntil(main::isFinishing);
        assertFalse(AuthSession.getInstance().isLoggedIn());
        assertNull(AppPrefs.getInstance().getUserToken());
        assertTrue(backend.follow(main) instanceof OnBoardingActivity);
    }
}
