/*
 * Holds the single Clock that Clock.get() returns, created when this class is first initialized.
 */
package com.dalnera.common.clock;

class ClockHolder {
    static Clock instance = new Clock();
}
