package com.dalnera.pepper;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;

/** Listener to refresh the camera controls and the user tray nux. * */
class RefreshUiListener implements EventListener<Event> {
  final CaptureFragment owner;

  RefreshUiListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onEvent(Event event) {
    // Subscribed to both changed and cleared events, so an emptied list hides the controls and
    // blurs the preview.
    owner.updateCameraControls();
    owner.updateUserTrayNux();
  }
}
