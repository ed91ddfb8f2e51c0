/*
 * Abstract base that ties accelerometer shake detection to the activity lifecycle. Resuming a
 * FragmentActivity stores it and registers the listener with the SensorManager, and pausing any
 * activity clears it and unregisters. Detected shakes reach onShake through
 * ControllerShakeListener, which sets the package-private shaking flag. DismissListener clears
 * that flag and resets detection, so a subclass that shows a dialog can pass
 * createDismissListener() to it to allow shakes again once it closes.
 */
package com.dalnera.common.shake;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentActivity;

import com.dalnera.common.lifecycle.activity.ActivityLifecycleCallbacks;

public abstract class ShakeController implements ActivityLifecycleCallbacks {

  public FragmentActivity activity;
  /**
   * Set when a shake is forwarded and cleared by DismissListener; while it is true, further shakes
   * are dropped.
   */
  boolean shaking;
  ShakeListener listener = new ControllerShakeListener(this);
  private SensorManager sensorManager;
  private boolean registered = false;

  public ShakeController(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  protected DialogInterface.OnDismissListener createDismissListener() {
    return new DismissListener(this);
  }

  public void register() {
    if (!registered) {
      // The registered flag stops repeated resumes from adding the listener twice.
      sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
      registered = true;
    }
  }

  public void unregister() {
    if (registered) {
      sensorManager.unregisterListener(listener);
      registered = false;
    }
  }

  @Override
  public void onActivityCreated(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (activity instanceof FragmentActivity) {
      this.activity = (FragmentActivity) activity;
      register();
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    this.activity = null;
    unregister();
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  protected abstract void onShake();
}
