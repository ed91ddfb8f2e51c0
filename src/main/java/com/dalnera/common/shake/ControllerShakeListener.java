/*
 * Forwards detected shakes to the controller, setting its shaking flag first so later shakes are
 * ignored until it is cleared.
 */
package com.dalnera.common.shake;

class ControllerShakeListener extends ShakeListener {

  final ShakeController controller;

  ControllerShakeListener(ShakeController controller) {
    this.controller = controller;
  }

  @Override
  protected void onShake() {
    if (!controller.shaking) {
      controller.shaking = true;
      controller.onShake();
    }
  }
}
