/*
 * Trail-animation listener for the shutter. Progress callbacks trigger a one-time swish. The
 * finish callback plays the landing sound and then calls the button's release hook.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import com.dalnera.pepper.camera.singletapcamera.view.TrailFrameListener;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.sound.SoundManager;

/**
 * The swish plays at most once per instance, because swishPlayed is never reset.
 */
class ShutterTrailListener implements TrailFrameListener {
  /**
   * Starts false and is set on the first progress call that reaches the threshold.
   */
  private boolean swishPlayed;
  final CaptureHolder fragment;
  final ShutterButton button;

  ShutterTrailListener(CaptureHolder fragment, ShutterButton button) {
    this.fragment = fragment;
    this.button = button;
  }

  @Override
  public void onProgress(long timeSincePosted) {
    // Fires on the first progress value at or above 175.
    if (timeSincePosted >= 175L && !this.swishPlayed) {
      this.swishPlayed = true;
      SoundManager.getInstance().playSound(ShutterSounds.swish);
    }
  }

  @Override
  public void onFinished() {
    // The landing sound plays first, then the shutter button's release hook runs.
    SoundManager.getInstance().playSound(ShutterSounds.land);
    this.button.onReleaseHook();
  }
}
