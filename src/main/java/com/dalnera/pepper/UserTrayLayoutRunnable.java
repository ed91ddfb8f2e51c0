/*
 * Runs after layout. It keeps the text input's top margin between the action bar height and the
 * camera view height minus the user tray height, then binds the action bar.
 */
package com.dalnera.pepper;

import com.facebook.R;

class UserTrayLayoutRunnable implements Runnable {
  final CaptureFragment owner;

  UserTrayLayoutRunnable(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void run() {
    // Skipped if the fragment's view is gone before the post runs.
    if (owner.getView() != null) {
      int availableHeight =
          owner.cameraFragment.getView().getHeight()
              - owner.getResources().getDimensionPixelOffset(R.dimen.user_tray_height);

      // Restrict the range of the text input field.
      owner.expandableTextContainer.setTopMarginRange(
          owner.actionBarContainer.getHeight(), availableHeight);

      // Bind actionbar controls.
      owner.cameraFragment.bindActionBar(owner.actionBarContainer);
    }
  }
}
