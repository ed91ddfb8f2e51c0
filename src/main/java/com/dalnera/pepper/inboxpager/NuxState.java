/*
 * The card nux's two states; ScaleSpringListener sets HIDDEN through setNuxState.
 */
package com.dalnera.pepper.inboxpager;

public enum NuxState {
    SHOWN,
    HIDDEN
}
