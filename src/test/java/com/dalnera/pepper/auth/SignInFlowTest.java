package com.dalnera.pepper.auth;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.dalnera.pepper.TestBackend;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void numberGetsACode() {
        ShadowLog.stream = System.out;
        Activity onboarding = backend.startApp();
        ((EditText) onboarding.findViewById(R.id.phone_number_edittext)).setText("5551234");
        onboarding.findViewById(R.id.next_button).performClick();
        backend.runUntil(() -> backend.server.getIssuedCode("1", "5551234") != null);
        assertNotNull(backend.server.getIssuedCode("1", "5551234"));
    }
}
