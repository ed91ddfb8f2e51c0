/*
 * States of ReliableRequestController; only READY lets it run jobs.
 */
package com.dalnera.common.reliable;

enum ControllerState {
    INITIALIZING,
    READY,
    SHUTDOWN_NETWORK_DEAD
}
