/*
 * Checks the register and request-code requests against the test backend's server: signing up with
 * an avatar file must authenticate and store the file's exact bytes under the new user's id. A
 * later code request for the same number must answer with that same user.
 */
package com.dalnera.pepper.auth.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnera.pepper.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestsTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void registerSendsAvatarAndThisDeviceThenSkipsTheCode() throws Exception {
        File avatar = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(avatar.toPath(), bytes);
        AuthResponse registered = backend.signUp("44", "7700900123", "Ada Lovelace", avatar);
        assertTrue(registered.isAuthenticated());
        assertArrayEquals(bytes, backend.server.getAvatar(registered.getUser().getId()));

        // The response for this number and device must name the user just registered.
        AuthResponse again = (AuthResponse) backend.execute(new RequestCodeRequest("44",
                "7700900123", "udid-7700900123", CodeDeliveryMethod.SMS, "w", false, false));
        assertEquals(registered.getUser().getId(), again.getUser().getId());
    }
}
