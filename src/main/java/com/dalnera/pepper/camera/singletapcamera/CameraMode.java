/*
 * Two-value enum separating a camera mode from a text-input mode.
 */
package com.dalnera.pepper.camera.singletapcamera;

public enum CameraMode {
    CAMERA, TEXT_INPUT
}
