/*
 * Runnable posted to redraw the flash button from the flash manager's current on and active
 * states.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

class FlashStateRunnable implements Runnable {
  final CaptureHolder fragment;

  FlashStateRunnable(CaptureHolder fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Re-syncs the flash icon with the controller without toggling. A null flashButton skips it.
    if (this.fragment.flashButton != null) {
      this.fragment.flashButton.setFlashState(this.fragment.flashManager.getFlashOn(),
          this.fragment.flashManager.isFlashActive());
    }
  }
}
