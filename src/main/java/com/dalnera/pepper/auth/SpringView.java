package com.dalnera.pepper.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

@TargetApi(14)
public class SpringView extends ImageView implements SpringListener {

  private static final SpringSystem springSystem = SpringSystem.d();
  private static final SpringConfig springConfig = SpringConfig.a(75, 3);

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
   * later runs.
   */
  public void start(Runnable callback) {
    this.callback = callback;
    this.spring = springSystem.b();
    spring.setSpringConfig(springConfig);
    spring.a(this);
    spring.b(1);
  }

  /**
   * Both finish and the listener run the callback and then reset. After either one, a second
   * finish returns early.
   */
  public void finish() {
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
    spring.a();
    spring = null;
    callback = null;
  }

  /**
   * Detaching clears the spring without running the callback.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    reset();
  }

  @Override
  public void a(Spring animatingSpring) {
    // The same value on both axes keeps the scaling uniform.
    setScaleX((float) animatingSpring.c());
    setScaleY((float) animatingSpring.c());
  }

  @Override
  public void b(Spring animatingSpring) {
    this.callback.run();
    reset();
  }

  @Override
  public void c(Spring animatingSpring) {
  }

  @Override
  public void d(Spring animatingSpring) {
  }
}
