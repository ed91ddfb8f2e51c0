/*
 * Sets the given Android thread priority on itself when it starts, then runs the given Runnable.
 */
package com.dalnera.common.executor;

public class PriorityThread extends Thread {
    private final int priority;

    public PriorityThread(Runnable runnable, String name, int priority) {
        super(runnable, name);
        this.priority = priority;
    }

    @Override
    public void run() {
        // setThreadPriority changes the calling thread, so it has to run here on the new thread
        // and not in the constructor.
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
