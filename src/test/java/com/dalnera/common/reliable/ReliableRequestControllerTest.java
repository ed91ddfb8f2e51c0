/*
 * Drives ReliableRequestController with a scripted store and ticks it by hand, checking the order
 * in which jobs run and leave the queue. ScriptedStore answers each run from a per-job queue of
 * results and records every run and every removal. The assertions then compare those lists against
 * the expected trace.
 */
package com.dalnera.common.reliable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.net.NetworkInfo;

import com.dalnera.common.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReliableRequestControllerTest {

    static class TestJob implements Job {
        final String id;
        /**
         * Raised by prepare and reported as the failure count, so it counts calls to prepare.
         */
        int failures;

        TestJob(String id) {
            this.id = id;
        }

        @Override
        public int getFailureCount() {
            return failures;
        }

        @Override
        public String getJobId() {
            return id;
        }

        @Override
        public void prepare() {
            failures++;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** Answers each job with the results queued for it, SUCCESS once they run out. */
    static class ScriptedStore implements JobStore<TestJob> {
        /**
         * Maps a job id to the results still to hand out for it; fail fills it before the jobs are
         * enqueued.
         */
        final Map<String, Queue<JobResult>> script = new HashMap<>();
        final List<String> runs = new ArrayList<>();
        final List<String> removed = new ArrayList<>();

        @Override
        public void onJobRemoved(TestJob job) {
            removed.add(job.id);
        }

        @Override
        public JobResult processJob(TestJob job) {
            runs.add(job.id);
            Queue<JobResult> results = script.get(job.id);
            // A job with no script, or whose script is used up, succeeds: "a" scripted with three
            // FAILUREs fails on its first three runs and would succeed on a fourth.
            return results == null || results.isEmpty() ? JobResult.SUCCESS : results.remove();
        }

        @Override
        public int getMaxConsecutiveFailures() {
            return 5;
        }

        @Override
        public int getMaxJobFailures() {
            // The first test relies on this limit of 3: a is dropped after its third failed run.
            return 3;
        }

        @Override
        public String getName() {
            return "test";
        }

        @Override
        public Logger getLogger() {
            return new Logger() {
                @Override
                public void log(String message) {}

                @Override
                public void logFormat(String format, Object... args) {}
            };
        }

        @Override
        public int getRequeueInterval() {
            // The first test's comments rely on this 2: a goes to the back of the queue on every
            // second failure.
            return 2;
        }

        @Override
        public Queue<TestJob> loadQueue() {
            // An empty saved queue, so each controller starts with only the jobs the test
            // enqueues.
            return new ArrayDeque<>();
        }

        @Override
        public void saveQueue(Queue<TestJob> queue) {}

        @Override
        public void scheduleNext() {}

        void fail(String id, JobResult... results) {
            // Despite its name it accepts any results, as the rate-limit test's single RATE_LIMIT
            // shows.
            script.put(id, new ArrayDeque<>(List.of(results)));
        }
    }

    @Test
    public void failedJobIsRetriedThenMovedBackThenDropped() {
        ScriptedStore store = new ScriptedStore();
        store.fail("a", JobResult.FAILURE, JobResult.FAILURE, JobResult.FAILURE);
        ReliableRequestController<TestJob> controller = new ReliableRequestController<>(store);
        controller.initialize(NetworkInfo.State.CONNECTED);
        controller.enqueue(new TestJob("a"));
        controller.enqueue(new TestJob("b"));

        controller.tick(); // a fails once: stays at the head
        controller.tick(); // a fails twice: every 2nd failure goes to the back
        controller.tick(); // b succeeds
        controller.tick(); // a fails a third time: at the limit it is dropped
        // Tick by tick: a, then a again from the head, then b from the front after a moved back,
        // then a for its last failure.
        assertEquals(List.of("a", "a", "b", "a"), store.runs);
        // b leaves on success before a is dropped, so the removals come in that order.
        assertEquals(List.of("b", "a"), store.removed);
        assertFalse(controller.hasQueuedJobs());
    }

    @Test
    public void rateLimitStopsTheQueueUntilTheNextNetworkSession() {
        ScriptedStore store = new ScriptedStore();
        store.fail("a", JobResult.RATE_LIMIT);
        ReliableRequestController<TestJob> controller = new ReliableRequestController<>(store);
        controller.initialize(NetworkInfo.State.CONNECTED);
        controller.enqueue(new TestJob("a"));

        controller.tick();
        // The second tick runs nothing: after RATE_LIMIT the queue stays stopped.
        controller.tick();
        assertEquals(List.of("a"), store.runs);

        controller.onNetworkSessionStarted();
        controller.tick();
        // The new session resumes the queue; a's script is used up, so this run succeeds and
        // empties the queue.
        assertEquals(List.of("a", "a"), store.runs);
        assertFalse(controller.hasQueuedJobs());
    }
}
