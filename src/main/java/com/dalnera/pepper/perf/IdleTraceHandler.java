package com.dalnera.pepper.perf;

import android.os.MessageQueue;

import com.facebook.d.c.a_2;
import com.facebook.d.c.d;

class IdleTraceHandler implements MessageQueue.IdleHandler {
  final StartupTracer owner;
  final a_2 clock;
  final long startTime;

  IdleTraceHandler(StartupTracer startupTracer, a_2 trace, long startTime) {
    this.owner = startupTracer;
    this.clock = trace;
    this.startTime = startTime;
  }

  @Override
  public boolean queueIdle() {

    final long endTime = clock.a();

    owner.logUsableTime(owner.activeTracer, endTime, startTime, d.a());

    d.a(3, owner.activeTracer.tracerName);

    // Clearing the active tracer lets the next start() begin a new trace.
    owner.activeTracer = null;
    // Returning false removes this handler, so each start reports once.
    return false;
  }
}
