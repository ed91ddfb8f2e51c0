/*
 * Maps touch gestures on the camera screen to actions on a CaptureHolder. A confirmed single tap
 * focuses at the touch point. A double tap or a mostly vertical fling clicks the text input
 * button. A mostly horizontal fling switches cameras when more than one exists.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
  final CaptureHolder fragment;

  CameraGestureListener(CaptureHolder fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    // Returning true makes GestureDetector report the down as handled, so the view keeps receiving
    // the rest of the gesture.
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    this.fragment.focusManager.onTapToFocus(this.fragment.previewView, event);
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    this.fragment.actionBarContainer.getTextInputButton().performClick();
    return true;
  }

  @Override
  public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
    // Horizontal flings switch the camera, vertical ones open text input.
    if (Math.abs(velocityX) > Math.abs(velocityY)) {
      // Equal absolute velocities fall to the vertical branch; a horizontal fling on a one-camera
      // device does nothing but is still consumed.
      if (this.fragment.cameraManager.hasMultipleCameras()) {
        this.fragment.switchCamera();
      }
    } else {
      this.fragment.actionBarContainer.getTextInputButton().performClick();
    }
    return true;
  }
}
