// Stand-in for the maker's spring-animation library (not served by any registry): a damped
// spring of unit mass pulling its value toward the end value.
package com.facebook.rebound;

import java.util.concurrent.CopyOnWriteArrayList;

public class Spring {
  private static final double REST_DISPLACEMENT = 0.001;
  private static final double REST_SPEED = 0.001;
  private static final double STEP_SECONDS = 0.001;

  private final SpringSystem system;
  private final CopyOnWriteArrayList<SpringListener> listeners = new CopyOnWriteArrayList<SpringListener>();
  /**
   * Differs from Rebound, whose default is fromOrigamiTensionAndFriction(40, 7), about tension
   * 230.2 and friction 22.
   */
  private SpringConfig config = new SpringConfig(200, 20);
  private double currentValue;
  private double endValue;
  private double velocity;
  private boolean atRest = true;

  Spring(SpringSystem system) {
    this.system = system;
  }

  public Spring setSpringConfig(SpringConfig config) {
    this.config = config;
    return this;
  }

  public Spring addListener(SpringListener listener) {
    listeners.add(listener);
    return this;
  }

  public Spring removeAllListeners() {
    listeners.clear();
    return this;
  }

  public void destroy() {
    listeners.clear();
    system.deactivate(this);
  }

  public double getCurrentValue() {
    return currentValue;
  }

  public double getEndValue() {
    return endValue;
  }

  public double getVelocity() {
    return velocity;
  }

  public boolean isAtRest() {
    return atRest;
  }

  /** Moves the spring to the value; it stays there only once set at rest. */
  public Spring setCurrentValue(double value) {
    // Rebound's one-argument setCurrentValue also makes this the end value and rests the spring
    // there; here the spring moves back toward the old end value.
    currentValue = value;
    for (SpringListener listener : listeners) {
      listener.onSpringUpdate(this);
    }
    startMoving();
    return this;
  }

  public Spring setEndValue(double value) {
    if (endValue == value && atRest) {
      return this;
    }
    endValue = value;
    for (SpringListener listener : listeners) {
      listener.onSpringEndStateChange(this);
    }
    startMoving();
    return this;
  }

  public Spring setVelocity(double velocity) {
    this.velocity = velocity;
    startMoving();
    return this;
  }

  /** Stops the spring where it is: its end value becomes its current value. */
  public Spring setAtRest() {
    endValue = currentValue;
    velocity = 0;
    atRest = true;
    system.deactivate(this);
    return this;
  }

  private void startMoving() {
    if (isSettled()) {
      return;
    }
    if (atRest) {
      atRest = false;
      for (SpringListener listener : listeners) {
        listener.onSpringActivate(this);
      }
    }
    system.activate(this);
  }

  private boolean isSettled() {
    return Math.abs(endValue - currentValue) <= REST_DISPLACEMENT && Math.abs(velocity) <= REST_SPEED;
  }

  /** Advances by the given time; returns true once the spring has come to rest. */
  boolean advance(double seconds) {
    for (double t = 0; t < seconds; t += STEP_SECONDS) {
      double acceleration = config.tension * (endValue - currentValue) - config.friction * velocity;
      velocity += acceleration * STEP_SECONDS;
      currentValue += velocity * STEP_SECONDS;
    }
    boolean settled = isSettled();
    if (settled) {
      currentValue = endValue;
      velocity = 0;
    }
    for (SpringListener listener : listeners) {
      listener.onSpringUpdate(this);
    }
    if (settled) {
      atRest = true;
      for (SpringListener listener : listeners) {
        listener.onSpringAtRest(this);
      }
    }
    return settled;
  }
}
