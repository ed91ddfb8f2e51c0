package com.dalnera.pepper.camera.singletapcamera.view;

/**
 * Callbacks for when a recording starts and when it stops.
 */
public interface PreviewSurfaceListener {
    void onRecordStart();
    void onRecordStop();
}
