/*
 * Checked exception that only wraps the underlying cause it is given.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

@SuppressWarnings("serial")
public class CameraException extends Exception {
  public CameraException(Throwable cause) {
    super(cause);
  }
}
