/*
 * Unit of queued work: prepare runs before each attempt, and the failure count decides discard or
 * requeue.
 */
package com.dalnera.common.reliable;

public interface Job {
    int getFailureCount();

    String getJobId();

    void prepare();
}
