package com.dalnera.common.shake;

import android.hardware.SensorEvent;

/**
 * Represents a value from the sensor, and the time
 * at which it was taken.
 */
class SensorSample {

  float value;
  long timestamp;

  SensorSample(SensorEvent event) {
    update(event);
  }

  /**
   * Refills in place so a buffered sample can be reused without allocating.
   */
  void update(SensorEvent event) {
    value = event.values[0];  // First value of the event.
    timestamp = event.timestamp;
  }
}
