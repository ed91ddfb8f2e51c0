/*
 * Immutable horizontal and vertical scale factors returned by CameraHelper.computeScaleFactor.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

public class ScaleFactor {
  public final float scaleX;
  public final float scaleY;

  public ScaleFactor(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }
}
