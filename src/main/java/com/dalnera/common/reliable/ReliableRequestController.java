/*
 * Runs queued jobs one at a time through a JobStore, saving the queue and pausing on network loss,
 * rate limiting or too many failures in a row. initialize must come first to load the queue;
 * enqueue and the network callbacks then change the queue and state. tick takes the head job, runs
 * it without holding the lock, then applies the result under the lock.
 */
package com.dalnera.common.reliable;

import android.net.NetworkInfo;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.common.log.Logger;

import java.util.Queue;

class ReliableRequestController<JobType extends Job> {
    private final JobStore<JobType> jobStore;
    private final Logger logger;
    private final int maxConsecutiveFailures;
    private final int maxJobFailures;
    private final String requestType;
    private final int requeueInterval;
    /**
     * Failures in a row across all jobs; reset by any success or a new network session.
     */
    private int consecutiveFailures;
    /**
     * Null until initialize; the head is the job that tick runs next.
     */
    private Queue<JobType> jobQueue;
    private ControllerState state;

    ReliableRequestController(JobStore<JobType> store) {
        this.jobStore = store;
        this.logger = this.jobStore.getLogger();
        this.requeueInterval = this.jobStore.getRequeueInterval();
        this.maxJobFailures = this.jobStore.getMaxJobFailures();
        this.maxConsecutiveFailures = this.jobStore.getMaxConsecutiveFailures();
        this.requestType = this.jobStore.getName();
        // Every method except isInitialized and tick asserts a later state, so initialize must run
        // before any of them.
        this.state = ControllerState.INITIALIZING;
    }

    synchronized boolean isInitialized() {
        return this.state != ControllerState.INITIALIZING;
    }

    synchronized boolean hasQueuedJobs() {
        assertState(ControllerState.READY, ControllerState.SHUTDOWN_NETWORK_DEAD);
        return !this.jobQueue.isEmpty();
    }

    synchronized void initialize(NetworkInfo.State networkState) {
        assertState(ControllerState.INITIALIZING);
        // Guards against a second load of the queue.
        checkState(this.jobQueue == null, "job list already initialized");
        this.jobQueue = this.jobStore.loadQueue();

        // Any state other than CONNECTED, including UNKNOWN when there is no active network,
        // starts the controller paused.
        if (networkState == NetworkInfo.State.CONNECTED) {
            this.state = ControllerState.READY;
        } else {
            this.state = ControllerState.SHUTDOWN_NETWORK_DEAD;
        }

        this.logger.log("initializing controller (%d jobs loaded, state -> %s)",
                this.jobQueue.size(), this.state.toString());
    }

    synchronized void enqueue(JobType job) {
        assertState(ControllerState.READY, ControllerState.SHUTDOWN_NETWORK_DEAD);
        this.jobQueue.add(job);
        // A new job never wakes a paused controller; only onNetworkSessionStarted sets READY from
        // SHUTDOWN_NETWORK_DEAD.
        if (this.state != ControllerState.SHUTDOWN_NETWORK_DEAD) {
            this.state = ControllerState.READY;
        }

        this.logger.log("got new job (%s -> %d jobs, state -> %s)",
                job.toString(), this.jobQueue.size(), this.state.toString());
        logJobState(job, JobState.CREATED);
        this.jobStore.saveQueue(this.jobQueue);
    }

    synchronized void onNetworkSessionStarted() {
        assertState(ControllerState.READY, ControllerState.SHUTDOWN_NETWORK_DEAD);
        // A new session clears the failure streak and resumes from any pause, including one caused
        // by RATE_LIMIT.
        this.consecutiveFailures = 0;
        this.state = ControllerState.READY;
        this.logger.log("new network session");
    }

    synchronized void onNetworkDown() {
        assertState(ControllerState.READY, ControllerState.SHUTDOWN_NETWORK_DEAD);
        this.state = ControllerState.SHUTDOWN_NETWORK_DEAD;
        this.logger.log("network down");
    }

    /**
     * Not synchronized, so processJob does not hold the lock; peekNextJob and handleJobResult each
     * lock separately.
     */
    void tick() {
        this.logger.log("tick enter (state: %s; consecutiveFailures: %d)", this.state, this.consecutiveFailures);
        runNextJob();
        this.logger.log("tick exit (state: %s)", this.state);
    }

    private void runNextJob() {
        JobType job = peekNextJob();
        if (job != null) {
            // If processJob throws, the error is reported and this FAILURE default is what
            // handleJobResult receives.
            JobResult result = JobResult.FAILURE;
            try {
                result = this.jobStore.processJob(job);
            } catch (Throwable t) {
                ErrorLogger.getInstance().report("ReliableRequestController", "exception while running job", t);
            }
            // The lock is taken again here, so enqueue or network callbacks may have run between
            // peekNextJob and this call.
            handleJobResult(result, job);
        }
    }

    private synchronized void handleJobResult(JobResult result, JobType job) {
        boolean shouldRemove;
        boolean shouldSave;
        if (JobResult.SUCCESS.equals(result)) {
            this.consecutiveFailures = 0;
            logJobState(job, JobState.FINISHED);
            shouldSave = false;
            shouldRemove = true;
        } else {
            this.consecutiveFailures++;
            // The count is read after the attempt; once it reaches maxJobFailures the job is
            // dropped. Example: with a limit of 5, a job reporting 5 is discarded.
            if (job.getFailureCount() >= this.maxJobFailures) {
                logJobState(job, JobState.FAILED_AND_DISCARD);
                shouldSave = false;
                shouldRemove = true;
            } else if (this.jobQueue.size() <= 1 || this.requeueInterval <= 0 || job.getFailureCount() % this.requeueInterval != 0) {
                logJobState(job, JobState.FAILED_AND_RETRY_LATER);
                // No save is needed: peekNextJob already saved the queue after prepare and its
                // order is unchanged.
                shouldSave = false;
                shouldRemove = false;
            } else {
                this.logger.log("moving job %s to the end", job);
                // remove(Object) drops the first equal element, the head here, and add appends it
                // to the tail.
                this.jobQueue.remove(job);
                this.jobQueue.add(job);
                logJobState(job, JobState.FAILED_AND_RETRY_LATER);
                // Saved because the queue order changed.
                shouldSave = true;
                shouldRemove = false;
            }
        }
        if (shouldRemove) {
            // Removes the head, which is the job just run: enqueue only appends, and the requeue
            // branch never sets shouldRemove. Finished and discarded jobs both go to onJobRemoved.
            this.jobStore.onJobRemoved(this.jobQueue.remove());
            shouldSave = true;
        }
        if (shouldSave) {
            this.jobStore.saveQueue(this.jobQueue);
        }

        // Only the log line adjusts the count, subtracting one on success; the job itself is not
        // changed.
        int failureCount = job.getFailureCount();
        this.logger.log("job run (job: %s; result: %s; shouldRemove: %s; fail: %d)",
                job.toString(), result.toString(), shouldRemove,
                failureCount - (JobResult.SUCCESS.equals(result) ? 1 : 0));
        // Example: with maxConsecutiveFailures 3, the third failed run in a row pauses the
        // controller and no next run is scheduled. Otherwise scheduleNext is called only while
        // jobs remain.
        if (this.consecutiveFailures >= this.maxConsecutiveFailures || JobResult.RATE_LIMIT.equals(result)) {
            this.state = ControllerState.SHUTDOWN_NETWORK_DEAD;
        } else if (!this.jobQueue.isEmpty()) {
            this.jobStore.scheduleNext();
        }
    }

    private synchronized JobType peekNextJob() {
        JobType job = null;
        // Returns null while paused or empty, so tick then does nothing.
        if (this.state == ControllerState.READY && !this.jobQueue.isEmpty()) {
            // peek leaves the job at the head; handleJobResult removes or moves it.
            job = this.jobQueue.peek();
            // prepare runs and the queue is saved before processJob is called.
            job.prepare();
            this.jobStore.saveQueue(this.jobQueue);
        }
        return job;
    }

    private synchronized void logJobState(JobType job, JobState state) {
        // Job id goes through String.valueOf, so a null id is logged as the text null.
        new AnalyticsEvent("reliable_request_waterfall", null).addExtra("request_type", this.requestType).addExtra("new_state", String.valueOf(state)).addExtra("job_id", String.valueOf(job.getJobId())).log();
    }

    /**
     * Throws IllegalStateException unless the current state is one of those given; an empty list
     * always throws.
     */
    private synchronized void assertState(ControllerState... states) {
        boolean ok = false;
        for (ControllerState expectedState : states) {
            if (expectedState == this.state) {
                ok = true;
                break;
            }
        }
        if (!ok) {
            throw new IllegalStateException("not in an expected state (actual = " + this.state + ")");
        }
    }

    private synchronized void checkState(boolean expression, String messageFormat, Object... messageArgs) {
        if (!expression) {
            // A null locale means no localization is applied when formatting the message.
            throw new IllegalStateException(String.format(null, messageFormat, messageArgs));
        }
    }
}
