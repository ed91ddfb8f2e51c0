package com.dalnera.pepper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateAppPromptTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void remindLaterIsKeptAndComesBackAfterTheInterval() {
        assertTrue(new RateAppPrompt(activity).isDue());
        Dialog dialog = new RateAppPrompt(activity).show();
        dialog.findViewById(R.id.rate_app_remind_later_button).performClick();

        assertFalse(dialog.isShowing());
        RateAppPrompt reloaded = new RateAppPrompt(activity);
        assertFalse(reloaded.isDue());

        reloaded.remindDate = new Date(new Date().getTime() - RateAppPrompt.REMIND_INTERVAL_MS);
        reloaded.save();
        assertTrue(new RateAppPrompt(activity).isDue());
    }

    @Test
    public void rateOpensTheStorePageAndEndsTheAsking() {
        new RateAppPrompt(activity).show().findViewById(R.id.rate_app_button).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        assertFalse(new RateAppPrompt(activity).isDue());
    }

    @Test
    public void declineEndsTheAsking() {
        new RateAppPrompt(activity).show().findViewById(R.id.rate_app_decline_button).performClick();

        RateAppPrompt reloaded = new RateAppPrompt(activity);
        reloaded.remindDate = new Date(0);
        assertFalse(reloaded.isDue());
    }
}
