/*
 * Progress bar for a timed recording. startProgress sets it full, collapses it to zero scale,
 * shows it and posts RecordProgressRunnable. It then runs a linear animator from 6000 to 0 over
 * 6000 ms whose updates go to RecordProgressAnimatorListener, while a spring drives
 * RecordProgressScaleListener.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;

@TargetApi(11)
public class RecordProgressBar extends ProgressBar {
  private ValueAnimator animator;
  com.facebook.rebound.Spring progressSpring;

  public RecordProgressBar(Context context) {
    super(context);
    progressSpring = com.facebook.rebound.SpringSystem.create().createSpring();
    animator = new ValueAnimator();
    initAnimator();
  }

  public RecordProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    progressSpring = com.facebook.rebound.SpringSystem.create().createSpring();
    animator = new ValueAnimator();
    initAnimator();
  }

  public RecordProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    progressSpring = com.facebook.rebound.SpringSystem.create().createSpring();
    animator = new ValueAnimator();
    initAnimator();
  }

  private void initAnimator() {
    progressSpring.addListener(new RecordProgressScaleListener(this));
    animator.setDuration(6000L);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new RecordProgressAnimatorListener(this));
  }

  public void startProgress() {
    // 6000 units over 6000 ms is one unit per millisecond; 1.5 s into the animation the value is
    // 4500.
    setProgress(6000);
    // A zero duration with fillAfter holds the bar at scale 0 from the first frame until another
    // animation replaces it.
    Animation animation = new ScaleAnimation(0.0F, 0.0F, 0.0F, 0.0F);
    animation.setDuration(0L);
    animation.setFillAfter(true);
    startAnimation(animation);
    setVisibility(VISIBLE);
    post(new RecordProgressRunnable(this));
    animator.setIntValues(new int[] { 6000, 0 });
    animator.start();
  }

  public void stopProgress() {
    // Cancelling leaves the animator where it stopped; the next startProgress resets the values
    // and starts again from 6000.
    animator.cancel();
    setVisibility(GONE);
  }
}
