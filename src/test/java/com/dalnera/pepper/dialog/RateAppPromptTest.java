/*
 * Covers the rating prompt that shows when the app starts logged in. startAndTap signs up a
 * number, starts the app, presses one of the prompt's buttons and checks that the prompt closed.
 * shownAgain clears the recorded dialogs and starts the app once more. What the prompt stored is
 * read back by constructing a RateAppPrompt on the activity and reading its rated, declined and
 * remindDate fields.
 */
package com.dalnera.pepper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.dalnera.pepper.TestBackend;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RateAppPromptTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** Starts the app logged in and taps the button of the prompt it shows. */
    private Activity startAndTap(String number, int button) {
        backend.signUp("1", number, "Rae Rater", null);
        Activity activity = backend.startApp();
        // If the start showed no dialog, this is null and the next line fails.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(button).performClick();
        assertFalse(prompt.isShowing());
        return activity;
    }

    /** Whether a new start of the app shows the prompt again. */
    private boolean shownAgain() {
        // Resetting first means a non-null latest dialog proves that this start showed one, and
        // not the earlier prompt.
        ShadowDialog.reset();
        backend.startApp();
        return ShadowDialog.getLatestDialog() != null;
    }

    @Test
    public void rateOpensTheStorePageAndEndsTheAsking() {
        Activity activity = startAndTap("2025551001", R.id.rate_app_button);

        // The store intent is recorded and not run, and its data must be the market details uri
        // for this package.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(new RateAppPrompt(activity).rated);
        assertFalse(shownAgain());
    }

    /** On a phone with no app store the prompt closes, unrated, and asks again on a later start. */
    @Test
    public void rateWithNoStoreLeavesThePromptUnrated() {
        // With activity checking on, starting an activity that nothing handles fails, which is how
        // a phone with no store is set up.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = startAndTap("2025551004", R.id.rate_app_button);

        assertFalse(new RateAppPrompt(activity).rated);
        assertTrue(shownAgain());
    }

    @Test
    public void remindLaterKeepsTheDayAndAsksAgainAWeekLater() {
        Activity activity = startAndTap("2025551002", R.id.rate_app_remind_later_button);

        RateAppPrompt stored = new RateAppPrompt(activity);
        assertNotNull(stored.remindDate);
        assertFalse(shownAgain());
        // Moving the stored date back by one full REMIND_INTERVAL_MS and saving it makes the next
        // start see the interval as passed.
        stored.remindDate = new Date(stored.remindDate.getTime() - RateAppPrompt.REMIND_INTERVAL_MS);
        stored.save();
        assertTrue(shownAgain());
    }

    @Test
    public void declineEndsTheAsking() {
        Activity activity = startAndTap("2025551003", R.id.rate_app_decline_button);

        assertTrue(new RateAppPrompt(activity).declined);
        assertFalse(shownAgain());
    }
}
