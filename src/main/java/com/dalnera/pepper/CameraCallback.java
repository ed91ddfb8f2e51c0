package com.dalnera.pepper;

import com.dalnera.pepper.camera.singletapcamera.fragment.SimpleCaptureCallback;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.message.TextState;
import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.message.PendingUpload;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.widget.usertray.NuxState;
import com.dalnera.pepper.users.model.PepperUser;

import java.io.File;

/** Capture callbacks for the camera fragment. */
class CameraCallback extends SimpleCaptureCallback<PepperUser> {
  final CaptureFragment owner;

  CameraCallback(CaptureFragment captureFragment) {
    owner = captureFragment;
  }

  @Override
  public void onPhotoCaptured(ShutterButton<PepperUser> button) {
    // Late checking to see if we've seen the NUX or not.
    if (AppPrefs.getInstance().hasSeenCameraNux()) {
      owner.cameraFragment.focusOnTarget(button);
    } else if (owner.userTrayContainer != null) {
      String targetName = button.getTarget().getName();

      // Show the nux for the tapped target.
      owner.userTrayContainer.showNux(NuxState.HIDDEN, targetName);

      // Listen for the next frame for the safety view.
      owner.cameraFragment.addPreviewListener(new CapturedBitmapCallback(this));
    }
  }

  @Override
  public void onRawCaptured(byte[] data, ShutterButton<PepperUser> button) {
    // Persist unsent message state.
    TextState messageState;

    // A non-null getView() means the views still exist. Otherwise lastMessageState is used, which onDestroyView()
    // sets on teardown and view creation clears.
    if (owner.getView() != null) {
      // Use values from interface controls.
      messageState = owner.captureTextState();
    } else {
      // Interface has been disabled, use the last known values.
      messageState = owner.lastMessageState;
    }

    // name carries the text and weight its horizontal offset, as built by captureTextState.
    MessageUploadScheduler.getInstance()
        .schedulePhoto(
            button.getTarget(), data, messageState.text, messageState.textOffset, null);
    // Runs after scheduling, because showSafetyView takes the pending upload from the scheduler.
    showSafetyView(button);
  }

  @Override
  public void onVideoSaved(File imageFile, ShutterButton<PepperUser> button, boolean mirrored) {
    // Persist unsent message state.
    TextState messageState;
    if (owner.getView() != null) {
      // Use values from interface controls.
      messageState = owner.captureTextState();
    } else {
      // Interface has been disabled, use the last known values.
      messageState = owner.lastMessageState;
    }

    MessageUploadScheduler.getInstance()
        .scheduleVideo(
            imageFile,
            button.getTarget(),
            messageState.text,
            messageState.textOffset,
            mirrored,
            null);
    showSafetyView(button);
  }

  /**
   * The upload is taken and held only while the safety view shows; SafetyConfirmListener
   * reschedules it on confirm. Otherwise the scheduled upload is left alone.
   */
  private void showSafetyView(ShutterButton<PepperUser> button) {
    // Hold the pending upload while the safety view is visible.
    if (owner.userTrayContainer != null && owner.userTrayContainer.isSafetyViewVisible()) {
      // Set listener for confirm click.
      PendingUpload pendingUpload = MessageUploadScheduler.getInstance().takePending();
      owner.userTrayContainer.setSafetyViewListener(new SafetyConfirmListener(this, pendingUpload, button));
    }
  }
}
