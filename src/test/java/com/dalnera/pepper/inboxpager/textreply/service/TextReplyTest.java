/*
 * Exercises the text reply sender against a local test backend, and the job store's file format.
 * The first test maps each backend outcome to a JobResult: an unreachable server gives FAILURE so
 * the job is kept, while delivery, a 404 for a message already gone and a job queued under an
 * account that is not logged in all give SUCCESS, so the queue drops them. The second writes a
 * queue to a JSON file, reads it back in order with failure counts kept, and checks that writing
 * an empty queue removes the file.
 */
package com.dalnera.pepper.inboxpager.textreply.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dalnera.common.reliable.JobResult;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJobStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/** Text replies go out through a queue that keeps them until the backend has them. */
@RunWith(RobolectricTestRunner.class)
public class TextReplyTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void sendingMapsTheBackendsAnswersToJobResults() throws Exception {
        String me = backend.signUp("1", "5550101", "Ann Lee", null).getUser().getId();
        // The reply targets the first message the server holds for the new user.
        String welcome = backend.server.getHeldMessageIds(me).get(0);
        TextReplySender sender = new TextReplySender(RuntimeEnvironment.getApplication());
        TextReplyJob reply = new TextReplyJob(me, welcome, "Thanks!", 0.5);

        backend.server.stop();
        assertEquals(JobResult.FAILURE, sender.processJob(reply)); // no answer: try again later
        backend.server.start();
        assertEquals(JobResult.SUCCESS, sender.processJob(reply));
        // A delivered reply takes the message off the user's held list, which is why the repeat
        // below meets a 404.
        assertFalse(backend.server.getHeldMessageIds(me).contains(welcome));
        assertEquals(JobResult.SUCCESS, sender.processJob(reply)); // 404: already gone
        // Queued under an account that is no longer logged in: dropped unsent.
        assertEquals(JobResult.SUCCESS,
                sender.processJob(new TextReplyJob("other", welcome, "Hi", 0.5)));
    }

    @Test
    public void queuedRepliesSurviveARestartInOrder() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "text_reply.json");
        // Quotes inside the text check that the store escapes them in the JSON and restores them
        // on read.
        TextReplyJob first = new TextReplyJob("7", "41", "Nice \"shot\"", 0.25);
        // Only this job is prepared, and after the round trip it reads a failure count of 1 while
        // the untouched job reads 0.
        first.prepare();
        Queue<TextReplyJob> queue = new ArrayDeque<>(List.of(first,
                new TextReplyJob("7", "42", "Later", 0.5)));
        new TextReplyJobStore().write(queue, file);

        Collection<TextReplyJob> read = new TextReplyJobStore().read(file);
        List<String> jobs = new ArrayList<>();
        for (TextReplyJob job : read) {
            jobs.add(job.getRequestingUserId() + " " + job.getMessageId() + " " + job.getText()
                    + " " + job.getTextOffset() + " " + job.getFailureCount());
        }
        assertEquals(List.of("7 41 Nice \"shot\" 0.25 1", "7 42 Later 0.5 0"), jobs);

        new TextReplyJobStore().write(new ArrayDeque<TextReplyJob>(), file);
        assertTrue(new TextReplyJobStore().read(file).isEmpty());
        // Writing an empty queue deletes the file rather than leaving an empty list in it.
        assertFalse(file.exists());
    }
}
