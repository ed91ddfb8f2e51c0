package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
  final CaptureHolder fragment;

  CameraGestureListener(CaptureHolder captureholder) {
    this.fragment = captureholder;
  }

  /**
   * Returning true is required here. Otherwise GestureDetector drops the rest of the gesture,
   * including taps and flings.
   */
  @Override
  public boolean onDown(MotionEvent motionevent) {
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent motionevent) {
    this.fragment.focusManager.onTapToFocus(this.fragment.previewView, motionevent);
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent motionevent) {
    // Goes through performClick, the same path as tapping the text input button.
    this.fragment.actionBarContainer.getTextInputButton().performClick();
    return true;
  }

  @Override
  public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
    // Horizontal flings switch the camera, vertical ones open text input.
    if (Math.abs(f) > Math.abs(f1)) {
      // Equal speeds count as vertical. Without a camera to switch to, a horizontal fling is still
      // consumed.
      if (this.fragment.cameraManager.hasMultipleCameras()) {
        this.fragment.switchCamera();
      }
    } else {
      this.fragment.actionBarContainer.getTextInputButton().performClick();
    }
    return true;
  }
}
