/*
 * Rebuilds the capture fragment's user tray on any event it gets. refreshUserTray also posts a
 * delayed nux update.
 */
package com.dalnera.pepper;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;

/** Listener to receive user tray updates. * */
class ShowUserTrayListener implements EventListener<Event> {
  final CaptureFragment owner;

  ShowUserTrayListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onEvent(Event event) {
    owner.refreshUserTray();
  }
}
