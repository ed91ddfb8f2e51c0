/*
 * Supplies the controller's limits, logger and name, loads and saves its queue, runs jobs, and is
 * told of removals and pending work.
 */
package com.dalnera.common.reliable;

import com.dalnera.common.log.Logger;

import java.util.Queue;

public interface JobStore<JobType extends Job> {
    void onJobRemoved(JobType job);

    int getMaxConsecutiveFailures();

    int getMaxJobFailures();

    String getName();

    Logger getLogger();

    int getRequeueInterval();

    Queue<JobType> loadQueue();

    JobResult processJob(JobType job);

    void saveQueue(Queue<JobType> queue);

    void scheduleNext();
}
