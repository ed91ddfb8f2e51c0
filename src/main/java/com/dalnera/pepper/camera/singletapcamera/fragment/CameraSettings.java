/*
 * Camera orientation, facing and video mode, read by the tap focus controller.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

public interface CameraSettings {
    public int getOrientation();
    public boolean isFrontFacing();
    public boolean isVideoMode();
}
