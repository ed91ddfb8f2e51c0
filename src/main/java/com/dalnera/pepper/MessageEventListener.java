/*
 * On each message change it refreshes the inbox icon with animation. It then starts the fragment's
 * spring when the icon appears or disappears.
 */
package com.dalnera.pepper;

import android.view.View;

import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.message.MessagesChangedEvent;

/** Updates the inbox icon when messages change. * */
class MessageEventListener implements EventListener {
  final CaptureFragment owner;

  MessageEventListener(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onEvent(Event event) {
    handleMessage((MessagesChangedEvent) event);
  }

  public void handleMessage(MessagesChangedEvent event) {
    // Visibility is read before and after updateInboxIcon, so only a change between GONE and
    // VISIBLE moves the spring.
    int beforeVisibility = owner.inboxIconView.getVisibility();
    owner.updateInboxIcon(true, false);
    int afterVisibility = owner.inboxIconView.getVisibility();

    if (beforeVisibility == View.GONE && afterVisibility == View.VISIBLE) {
      // Going from 0 to 1 grows the icon in, and going from 1 to 0 shrinks it out.
      owner.spring.setCurrentValue(0.0);
      owner.spring.setEndValue(1.0);
    } else if (beforeVisibility == View.VISIBLE && afterVisibility == View.GONE) {
      owner.spring.setCurrentValue(1.0);
      owner.spring.setEndValue(0.0);
    }
  }
}
