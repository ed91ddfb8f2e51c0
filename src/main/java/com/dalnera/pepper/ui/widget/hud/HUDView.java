/*
 * A pop-up text overlay that hides itself on a timer. show() makes it visible and schedules a
 * FadeOutTask 2.5 s later. That task runs a fade whose end callback sets the view to GONE. Every
 * show() first cancels any pending hide and any running fade, so calling it again restarts the
 * full delay. Detaching from the window cancels a pending hide as well.
 */
package com.dalnera.pepper.ui.widget.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

public class HUDView extends LinearLayout implements Animation.AnimationListener {
  private TextView hudText;
  /**
   * A single instance is kept so that removeCallbacks can find and cancel the exact Runnable that
   * postDelayed queued.
   */
  private Runnable hideTask = new FadeOutTask(this);

  public HUDView(Context context) {
    super(context);
    init();
  }

  public HUDView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    setGravity(Gravity.CENTER);
    setOrientation(VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.layout_hud_view, this);
    hudText = (TextView) findViewById(R.id.hud_text_view);
  }

  public void setText(int resId) {
    hudText.setText(resId);
  }

  public void show() {
    cancelHide();

    setVisibility(VISIBLE);

    postDelayed(hideTask, 2500);
  }

  /**
   * Both steps are needed: removeCallbacks drops a fade that has not started yet, and
   * clearAnimation stops a fade that is already running.
   */
  private void cancelHide() {
    removeCallbacks(hideTask);
    clearAnimation();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Without this, a queued hide could still start a fade on a view that is no longer attached.
    cancelHide();
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Hide the view first, then clear the finished animation so that a later show() starts from
    // full opacity.
    setVisibility(GONE);

    cancelHide();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
