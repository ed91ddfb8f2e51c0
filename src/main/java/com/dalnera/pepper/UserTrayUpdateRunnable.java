/*
 * Posted with a one-second delay by refreshUserTray to update the user tray nux.
 */
package com.dalnera.pepper;

class UserTrayUpdateRunnable implements Runnable {

  final CaptureFragment owner;

  UserTrayUpdateRunnable(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void run() {
    owner.updateUserTrayNux();
  }
}
