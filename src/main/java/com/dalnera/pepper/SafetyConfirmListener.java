/*
 * Holds the upload taken from the scheduler while the safety view is shown. On confirm, it
 * schedules that upload and focuses the camera on the tapped button's target.
 */
package com.dalnera.pepper;

import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.message.PendingUpload;
import com.dalnera.pepper.ui.widget.usertray.SafetyListener;

class SafetyConfirmListener implements SafetyListener {
  final CameraCallback owner;
  final PendingUpload pendingUpload;
  final ShutterButton shutterButton;

  SafetyConfirmListener(CameraCallback cameraCallback, PendingUpload pendingUpload, ShutterButton shutterButton) {
    this.owner = cameraCallback;
    this.pendingUpload = pendingUpload;
    this.shutterButton = shutterButton;
  }

  @Override
  public void onConfirm() {
    // The upload was removed with takePending(), so this call hands it back for sending.
    MessageUploadScheduler.getInstance().schedule(this.pendingUpload);
    this.owner.owner.cameraFragment.focusOnTarget(this.shutterButton);
  }
}
