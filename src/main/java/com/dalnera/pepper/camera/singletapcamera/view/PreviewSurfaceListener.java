/*
 * Interface pairing the two lifecycle callbacks of the preview's GL surface; an implementer must
 * provide both.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

/**
 * Callbacks for when the preview's GL surface is created and when it is destroyed.
 */
public interface PreviewSurfaceListener {
    void onSurfaceCreated();
    void onSurfaceDestroyed();
}
