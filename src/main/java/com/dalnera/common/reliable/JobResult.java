/*
 * Outcome of processJob; RATE_LIMIT counts as a failure and also pauses the controller at once.
 */
package com.dalnera.common.reliable;

public enum JobResult {
    SUCCESS,
    FAILURE,
    RATE_LIMIT
    ;
}
