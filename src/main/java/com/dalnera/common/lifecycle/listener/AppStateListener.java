/*
 * The hooks carry no arguments, so listeners learn the transition but not which activity caused
 * it.
 */
package com.dalnera.common.lifecycle.listener;

/**
 * Told when the app comes to the front (an activity resumes after none was) and when it leaves it.
 */
public interface AppStateListener {
    void onActive();

    void onInactive();
}
