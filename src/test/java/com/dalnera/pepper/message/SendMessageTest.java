package com.dalnera.pepper.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.api.PagedFetcher;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.api.GetMessagesRequest;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendMessageTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private final byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** POST messages/ with the photo file as the sender, then GET messages/ as the recipient. */
    @Test
    public void sentPhotoReachesTheRecipient() throws Exception {
        AuthResponse bob = backend.signUp("1", "5550102", "Bob Brown", null);
        AuthResponse alice = backend.signUp("1", "5550101", "Alice Adams", null);
        OutgoingPepperMessage photo = TestMessages.photo(alice, bob, jpeg);
        photo.setText("hello Bob");
        assertTrue(backend.execute(new SendMessageRequest(photo)).isOk());

        AuthSession.getInstance().setSession(bob.getToken(), bob.getUser());
        List<IncomingPepperMessage> inbox = new ArrayList<>();
        PagedFetcher.fetchPages(new GetMessagesRequest(), inbox);
        IncomingPepperMessage received = inbox.get(inbox.size() - 1);
        assertEquals(backend.server.getHeldMessageIds(bob.getUser().getId()).size(), inbox.size());
        assertEquals(PepperMessageType.PHOTO, received.getType());
        assertEquals("hello Bob", received.getText());
        assertEquals(alice.getUser().getId(), received.getSender().getId());
        try (InputStream media = new URL(received.getMedia()).openStream()) {
            assertArrayEquals(jpeg, media.readAllBytes());
        }
    }

    /**
     * The send job: done when sent, when rejected for good (400) or when queued by another account
     * (no request); a rate limit (429) stops the queue; no answer is a failure to retry.
     */
    @Test
    public void sendJobResults() throws Exception {
        AuthResponse bob = backend.signUp("1", "5550202", "Bob Brown", null);
        AuthResponse alice = backend.signUp("1", "5550201", "Alice Adams", null);
        backend.server.setMessageRateLimit(1);
        OutgoingMessageJobStore store = new OutgoingMessageJobStore(RuntimeEnvironment.getApplication());

        OutgoingPepperMessage rejected = TestMessages.photo(alice, bob, jpeg);
        rejected.setType(PepperMessageType.CONTACT_JOINED);
        assertEquals(JobResult.SUCCESS, store.processJob(rejected));
        assertEquals(JobResult.SUCCESS, store.processJob(TestMessages.photo(alice, bob, jpeg)));
        assertEquals(JobResult.RATE_LIMIT, store.processJob(TestMessages.photo(alice, bob, jpeg)));
        assertEquals(JobResult.SUCCESS, store.processJob(TestMessages.photo(bob, bob, jpeg)));
        backend.server.stop();
        assertEquals(JobResult.FAILURE, store.processJob(TestMessages.photo(alice, bob, jpeg)));
        assertEquals(2, backend.server.getHeldMessageIds(bob.getUser().getId()).size());
    }
}
