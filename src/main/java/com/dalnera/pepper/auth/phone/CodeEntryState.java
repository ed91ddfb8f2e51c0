package com.dalnera.pepper.auth.phone;

/**
 * Lists four states the code entry step can be in.
 */
enum CodeEntryState {
    WaitForConfirmationCode,
    TapToGetRobocall,
    Calling,
    ContactSupport,
}
