/*
 * Job lifecycle stages reported in analytics events, not stored on jobs.
 */
package com.dalnera.common.reliable;

enum JobState {
    CREATED,
    FAILED_AND_RETRY_LATER,
    FAILED_AND_DISCARD,
    FINISHED
}
