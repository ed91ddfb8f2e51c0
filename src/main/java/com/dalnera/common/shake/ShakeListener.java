/*
 * Feeds each sensor event to a ShakeDetector and, when the buffered samples show a shake, clears
 * them and calls onShake.
 */
package com.dalnera.common.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class ShakeListener implements SensorEventListener {

  private ShakeDetector detector = new ShakeDetector();

  @Override
  public void onSensorChanged(SensorEvent event) {
    detector.addEvent(event);
    if(detector.isShaking()){
      // Clearing first means the same readings cannot report the shake again on the next event.
      detector.clear();
      onShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // Not implemented
  }

  /**
   * Clear the recorded values in the detector.
   */
  public void reset() {
    detector.clear();
  }

  protected abstract void onShake();
}
