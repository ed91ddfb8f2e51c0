/*
 * Camera settings plus the capture, focus-at-point and clear-area actions that the focus
 * controller invokes.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

import com.dalnera.pepper.camera.singletapcamera.fragment.CameraSettings;

public interface FocusCallbacks extends CameraSettings {
    void capture();
    void focusAt(float x, float y);
    void clearFocusArea();
}
