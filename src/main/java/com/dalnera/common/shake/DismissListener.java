/*
 * When a dialog is dismissed, clears the controller's shaking flag and resets its listener's
 * detector, so the next shake starts detection afresh.
 */
package com.dalnera.common.shake;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

  final ShakeController controller;

  DismissListener(ShakeController controller) {
    this.controller = controller;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    controller.shaking = false;
    controller.listener.reset();
  }
}
