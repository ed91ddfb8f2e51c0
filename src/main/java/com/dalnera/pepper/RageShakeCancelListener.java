/*
 * Gives the pending upload back to the upload scheduler when the rage-shake menu is cancelled,
 * because showing the menu took that upload out of the scheduler.
 */
package com.dalnera.pepper;

import android.content.DialogInterface;

import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.message.PendingUpload;

class RageShakeCancelListener implements DialogInterface.OnCancelListener {

  final RageShakeDialog owner;
  /**
   * Null when the menu was built with no pending upload.
   */
  final PendingUpload lastMessage;

  RageShakeCancelListener(RageShakeDialog owner, PendingUpload lastMessage) {
    this.owner = owner;
    this.lastMessage = lastMessage;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Reschedule the pending message.
    MessageUploadScheduler.getInstance().schedule(lastMessage);
  }
}
