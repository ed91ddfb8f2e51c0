/*
 * Kinds of app start, each pairing a trace name with the analytics event reported once the app is
 * usable.
 */
package com.dalnera.pepper.perf;

public enum StartType {
  ColdStart("ColdStartPerformanceTracer", "launch_usable"),
  WarmStart("WarmStartPerformanceTracer", "foreground_usable");

  final String tracerName;
  final String usableEvent;

  private StartType(String tracerName, String usableEvent) {
    this.tracerName = tracerName;
    this.usableEvent = usableEvent;
  }
}
