package com.dalnera.pepper.auth.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthRequestsTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** Records where AuthCallback routes a failed confirm-code. */
    static class Recorder extends AuthCallback {
        AuthResponse redirect;
        ApiFailure<AuthResponse> error;

        Recorder() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public void onRedirect(AuthResponse response) {
            redirect = response;
        }

        @Override
        public void onAuthError(ApiFailure<AuthResponse> response) {
            error = response;
        }

        @Override
        public void onExistingUserNewDevice(AuthResponse response) {
        }
    }

    @Test
    public void confirmCodeOfNewNumberRedirectsAndWrongCodeReachesErrorHookOnMainThread() {
        String code = backend.requestCode("1", "5550100", "udid-1");
        Recorder recorder = new Recorder();
        ConfirmCodeRequest confirm = new ConfirmCodeRequest("1", "5550100", code, "udid-1", "w", false);
        confirm.setCallback(recorder);
        backend.execute(confirm);
        assertEquals(302, recorder.redirect.getStatusCode());
        assertNull(recorder.error);

        Recorder wrong = new Recorder();
        confirm = new ConfirmCodeRequest("1", "5550100",
                String.format("%06d", (Integer.parseInt(code) + 1) % 1000000), "udid-1", "w", false);
        confirm.setCallback(wrong);
        backend.execute(confirm);
        assertNull(wrong.error);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(wrong.redirect);
        assertEquals(400, wrong.error.getResponse().getStatusCode());
        assertEquals("Wrong code entered.", wrong.error.getResponse().getFirstError());
    }

    @Test
    public void registerSendsAvatarAndThisDeviceThenSkipsTheCode() throws Exception {
        File avatar = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(avatar.toPath(), bytes);
        AuthResponse registered = backend.signUp("44", "7700900123", "Ada Lovelace", avatar);
        assertTrue(registered.isAuthenticated());
        assertArrayEquals(bytes, backend.server.getAvatar(registered.getUser().getId()));

        AuthResponse again = (AuthResponse) backend.execute(new RequestCodeRequest("44",
                "7700900123", "udid-7700900123", CodeDeliveryMethod.SMS, "w", false, false));
        assertEquals(registered.getUser().getId(), again.getUser().getId());
    }
}
