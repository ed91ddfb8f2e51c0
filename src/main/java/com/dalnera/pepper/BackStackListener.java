package com.dalnera.pepper;

import android.support.v4.app.FragmentManager;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.settings.favorites.store.FavoritesClearedEvent;

/** Used to notify the layout of changes to the backstack. * */
class BackStackListener implements FragmentManager.OnBackStackChangedListener {
  final CaptureFragment owner;

  BackStackListener(CaptureFragment captureFragment) {
    this.owner = captureFragment;
  }

  @Override
  public void onBackStackChanged() {
    if (owner.getFragmentManager().getBackStackEntryCount() == 0) {
      // If back stack empty, grab the focus and resume the camera
      owner.onResumeInput();
      owner.cameraFragment.resumePreview();
      // userTrayListener gets FavoritesClearedEvent only while another entry is stacked. onDestroyView() also
      // unsubscribes it.
      EventBus.getInstance().unsubscribe(FavoritesClearedEvent.class, owner.userTrayListener);
    } else {
      // Fragment unfocused.
      owner.onPauseInput();
      owner.cameraFragment.pausePreview();
      EventBus.getInstance().subscribe(FavoritesClearedEvent.class, owner.userTrayListener);
    }
  }
}
