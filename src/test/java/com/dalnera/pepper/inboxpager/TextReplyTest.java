package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.pepper.api.ApiCallback;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJob;
import com.dalnera.pepper.inboxpager.textreply.model.TextReplyJobStore;
import com.dalnera.pepper.inboxpager.textreply.request.TextReplyRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

/** A text reply reaches the backend; the replied message is then done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextReplyTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void replyPostsTextAndRetiresTheMessage() throws Exception {
        String me = backend.signUp("1", "5550101", "Ann Lee", null).getUser().getId();
        String welcome = backend.server.getHeldMessageIds(me).get(0);

        final List<String> outcomes = new ArrayList<>();
        ApiCallback<ApiError> callback = new ApiCallback<ApiError>() {
            @Override
            public void onSuccess(ApiError response) {
                outcomes.add("ok");
            }

            @Override
            public void onError(ApiFailure<ApiError> failure) {
                outcomes.add(String.valueOf(failure.getResponse().getStatusCode()));
            }
        };
        for (int i = 0; i < 2; i++) {
            TextReplyRequest request = new TextReplyRequest(welcome, "Thanks!", 0.5);
            request.setCallback(callback);
            backend.execute(request);
        }
        assertEquals(List.of("ok", "404"), outcomes);
        assertFalse(backend.server.getHeldMessageIds(me).contains(welcome));
    }

    @Test
    public void queuedRepliesSurviveARestartInOrder() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "text_reply.json");
        TextReplyJob first = new TextReplyJob("7", "41", "Nice \"shot\"", 0.25);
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
        assertFalse(file.exists());
    }
}
