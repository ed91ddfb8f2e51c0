/*
 * Measures how long a cold or warm start takes to become usable. start records the type, opens a
 * PerfTrace and adds an IdleTraceHandler to the calling thread's queue. When that queue first goes
 * idle, the handler stops the trace, calls logUsableTime and clears activeTracer. A start call
 * made while a trace is active is ignored.
 */
package com.dalnera.pepper.perf;

import android.os.Looper;

import com.facebook.perf.PerfMark;
import com.facebook.perf.PerfMarkStore;
import com.facebook.perf.PerfTrace;
import com.dalnera.common.analytics.Analytics;
import com.dalnera.common.analytics.AnalyticsEvent;

import java.util.List;

public class StartupTracer {

  private static StartupTracer instance;

  StartType activeTracer;

  public void start(StartType startType) {
    // don't allow new startups to start a new tracer
    if (activeTracer != null) {
      return;
    }
    this.activeTracer = startType;

    PerfMarkStore.setMinimumMillis(5L);

    final long startTime = System.nanoTime();
    final PerfTrace perfTracer = PerfTrace.start(activeTracer.tracerName);
    // The calling thread must have a Looper; the handler runs on that thread's queue.
    Looper.myQueue().addIdleHandler(new IdleTraceHandler(this, perfTracer, startTime));
  }

  final void logUsableTime(StartType tracer, long perfTime, long startTime, List<PerfMark> events) {
    // The value sent as init_to_usable_ms is whatever the trace's stop call returned.
    AnalyticsEvent event = new AnalyticsEvent(tracer.usableEvent, null)
        .addExtra("init_to_usable_ms", perfTime);
    Analytics.getInstance().reportEvent(event);
  }

  public static StartupTracer getInstance() {
    if (instance == null) {
      instance = new StartupTracer();
    }
    return instance;
  }
}
