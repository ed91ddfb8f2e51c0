/*
 * Runnable that fades its HUD view from opaque to transparent over 500 ms, with the HUD view
 * itself receiving the animation callbacks.
 */
package com.dalnera.pepper.ui.widget.hud;

import android.view.animation.AlphaAnimation;

class FadeOutTask implements Runnable {
  final HUDView hudView;

  FadeOutTask(HUDView hudView) {
    this.hudView = hudView;
  }

  public void run() {
    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
    animation.setDuration(500);
    animation.setAnimationListener(hudView);

    hudView.startAnimation(animation);
  }
}
