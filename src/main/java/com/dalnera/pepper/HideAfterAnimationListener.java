/*
 * Runs when the edit toggle rotation ends. It hides the action bar only when the toggle opened
 * edit mode; a closing toggle leaves the bar visible.
 */
package com.dalnera.pepper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAfterAnimationListener extends AnimatorListenerAdapter {
  final CaptureFragment owner;

  final boolean hide;

  HideAfterAnimationListener(CaptureFragment captureFragment, boolean open) {
    owner = captureFragment;
    // The value returned by toggleExpanded() is passed in here through animateToggle.
    hide = open;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Hide the action bar once the edit mode is open.
    if (hide) {
      owner.actionBarContainer.setVisibility(View.GONE);
    }
  }
}
