/*
 * Ends a startup trace the first time the looper queue goes idle. It reports the stopped trace's
 * time through its StartupTracer, then clears the tracer's active start type.
 */
package com.dalnera.pepper.perf;

import android.os.MessageQueue;

import com.facebook.perf.PerfMarkStore;
import com.facebook.perf.PerfTrace;

class IdleTraceHandler implements MessageQueue.IdleHandler {
  final StartupTracer owner;
  final PerfTrace trace;
  final long startTime;

  IdleTraceHandler(StartupTracer startupTracer, PerfTrace trace, long startTime) {
    this.owner = startupTracer;
    this.trace = trace;
    this.startTime = startTime;
  }

  @Override
  public boolean queueIdle() {

    final long endTime = trace.stop();

    owner.logUsableTime(owner.activeTracer, endTime, startTime, PerfMarkStore.getMarks());

    PerfMarkStore.endTrace(3, owner.activeTracer.tracerName);

    // Clearing this lets StartupTracer.start begin a new trace.
    owner.activeTracer = null;
    // Returning false removes the handler, so it reports only once.
    return false;
  }
}
