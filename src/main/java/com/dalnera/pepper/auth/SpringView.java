/*
 * Image view that springs its scale with a Rebound spring and then runs a callback, either when
 * the spring comes to rest or when finish is called early. Detaching from the window drops the
 * spring and the callback without running it.
 */
package com.dalnera.pepper.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SpringView extends ImageView implements SpringListener {

  /**
   * One spring system shared by every SpringView; each view creates its own spring from it.
   */
  private static final SpringSystem springSystem = SpringSystem.create();
  /**
   * Origami-style tension 75 and friction 3; the low friction relative to tension gives a bouncy
   * settle.
   */
  private static final SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(75, 3);

  private Spring spring;
  private Runnable callback;

  public SpringView(Context context) {
    super(context);
  }

  public SpringView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SpringView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Each start builds a new spring and replaces the stored callback, which finish or the listener
   * later runs. A spring still running is destroyed first, so it no longer drives this view.
   */
  public void start(Runnable callback) {
    reset();
    this.callback = callback;
    this.spring = springSystem.createSpring();
    spring.setSpringConfig(springConfig);
    spring.addListener(this);
    // Only the end value is set, so the spring moves from its start value to 1, and each update
    // copies the current value to both scale axes.
    spring.setEndValue(1);
  }

  public void finish() {
    // With no active spring there is nothing to finish, e.g. after the spring came to rest or the
    // view was detached.
    if (spring == null) {
      return;
    }
    this.callback.run();
    reset();
  }

  private void reset() {
    if (spring == null) {
      return;
    }
    spring.destroy();
    spring = null;
    callback = null;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    reset();
  }

  @Override
  public void onSpringUpdate(Spring animatingSpring) {
    setScaleX((float) animatingSpring.getCurrentValue());
    setScaleY((float) animatingSpring.getCurrentValue());
  }

  @Override
  public void onSpringAtRest(Spring animatingSpring) {
    this.callback.run();
    reset();
  }

  @Override
  public void onSpringActivate(Spring animatingSpring) {
  }

  @Override
  public void onSpringEndStateChange(Spring animatingSpring) {
  }
}
