package com.dalnera.pepper.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.api.PagedFetcher;
import com.dalnera.pepper.message.api.GetMessagesRequest;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendMessageTest {
    private final MessageTestBackend backend = new MessageTestBackend();
    private final byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    @After
    public void tearDown() {
        backend.stop();
    }

    /** POST messages/ with the photo file as the sender, then GET messages/ as the recipient. */
    @Test
    public void sentPhotoReachesTheRecipient() throws Exception {
        MessageTestBackend.Session alice = backend.register("5550101", "Alice Adams");
        MessageTestBackend.Session bob = backend.register("5550102", "Bob Brown");
        backend.signIn(alice);
        OutgoingPepperMessage photo = backend.photo(alice, bob, jpeg);
        photo.setText("hello Bob");
        assertTrue(new RequestExecutor().execute(new SendMessageRequest(photo)).isOk());

        backend.signIn(bob);
        List<IncomingPepperMessage> inbox = new ArrayList<>();
        PagedFetcher.fetchPages(new GetMessagesRequest(), inbox);
        IncomingPepperMessage received = inbox.get(inbox.size() - 1);
        assertEquals(backend.server.getHeldMessageIds(bob.user.getId()).size(), inbox.size());
        assertEquals(PepperMessageType.PHOTO, received.getType());
        assertEquals("hello Bob", received.getText());
        assertEquals(alice.user.getId(), received.getSender().getId());
        assertArrayEquals(jpeg, MessageTestBackend.download(received.getMedia()));
    }

    /**
     * The send job: done when sent, when rejected for good (400) or when queued by another account
     * (no request); a rate limit (429) stops the queue; no answer is a failure to retry.
     */
    @Test
    public void sendJobResults() throws Exception {
        MessageTestBackend.Session alice = backend.register("5550201", "Alice Adams");
        MessageTestBackend.Session bob = backend.register("5550202", "Bob Brown");
        backend.signIn(alice);
        backend.server.setMessageRateLimit(1);
        OutgoingMessageJobStore store = new OutgoingMessageJobStore(backend.app);

        OutgoingPepperMessage rejected = backend.photo(alice, bob, jpeg);
        rejected.setType(PepperMessageType.CONTACT_JOINED);
        assertEquals(JobResult.SUCCESS, store.processJob(rejected));
        assertEquals(JobResult.SUCCESS, store.processJob(backend.photo(alice, bob, jpeg)));
        assertEquals(JobResult.RATE_LIMIT, store.processJob(backend.photo(alice, bob, jpeg)));
        assertEquals(JobResult.SUCCESS, store.processJob(backend.photo(bob, bob, jpeg)));
        backend.stop();
        assertEquals(JobResult.FAILURE, store.processJob(backend.photo(alice, bob, jpeg)));
        assertEquals(2, backend.server.getHeldMessageIds(bob.user.getId()).size());
    }
}
