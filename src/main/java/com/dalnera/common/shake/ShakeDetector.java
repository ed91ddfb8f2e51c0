package com.dalnera.common.shake;

import android.hardware.SensorEvent;

import com.dalnera.common.util.collection.RingBuffer;

/**
 * Attempts to detect the device being shaken, based on the acceleration
 * reported in the first value of each sensor event.
 *
 * Samples are collected for a window of about one second. A shake is
 * reported once the values have crossed above the upper threshold and
 * below the lower threshold at least twice each.
 */
class ShakeDetector {

  /**
   * Length of the window in nanoseconds.
   */
  final long windowNanos = (long) (1.0/*sec*/ * 1000 * 1000 * 1000);

  /**
   * Computed by taking the force of gravity in m/(s^2) * 1.33
   */
  public static final float MAX_ACCEL_THRESHOLD = 13.042845f;
  public static final float MIN_ACCEL_THRESHOLD = -MAX_ACCEL_THRESHOLD;  // Symmetrical.

  private final RingBuffer<SensorSample> samples = new RingBuffer<>(32);

  private long windowEnd;
  private Phase state = Phase.Insignificant;

  ShakeDetector() {
  }

  /**
   * The first sample opens a one-second window that only clear() restarts. After it ends, the size
   * stays fixed and each reading replaces the oldest; for example, 6 readings in the window grow
   * the buffer to 10, then it holds 10.
   */
  void addEvent(SensorEvent event) {
    int recorded = samples.size();
    if (recorded == 0) {
      windowEnd = event.timestamp + windowNanos;
      samples.add(new SensorSample(event));
    } else if (event.timestamp < windowEnd && recorded < 32 || recorded < 10) {
      samples.add(new SensorSample(event));
    } else {
      // Reuse the oldest sample for the new reading.
      SensorSample sample = samples.removeFirst();
      sample.update(event);
      samples.add(sample);
    }
  }

  void clear() {
    samples.clear();
  }

  /**
   * Each call scans the whole buffer from the Insignificant phase. Alternating readings such as 14,
   * -14, 14, -14 give two highs and two lows, which counts as a shake.
   */
  boolean isShaking() {
    int high = 0;
    int low = 0;
    state = Phase.Insignificant;
    final int count = samples.size();
    for (int i = 0; i < count; ++i) {
      final SensorSample sample = samples.get(i);
      final boolean aboveUpper = sample.value > MAX_ACCEL_THRESHOLD;
      final boolean belowLower = sample.value < MIN_ACCEL_THRESHOLD;

      switch (state) {
        case Insignificant:
          if (aboveUpper) {
            state = Phase.AboveThreshold;
            ++high;
          } else if (belowLower) {
            state = Phase.BelowThreshold;
            ++low;
          }
          break;
        case AboveThreshold:
          if (belowLower) {
            state = Phase.BelowThreshold;
            ++low;
          } else if (!aboveUpper) {
            state = Phase.Insignificant;
          }
          break;
        case BelowThreshold:
          if (aboveUpper) {
            state = Phase.AboveThreshold;
            ++high;
          } else if (!belowLower) {
            state = Phase.Insignificant;
          }
          break;
      }
    }
    return high >= 2 && low >= 2;
  }
}
