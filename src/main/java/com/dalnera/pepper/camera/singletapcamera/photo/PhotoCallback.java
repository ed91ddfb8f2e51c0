/*
 * Receives the processed photo bytes once background processing finishes.
 */
package com.dalnera.pepper.camera.singletapcamera.photo;

public interface PhotoCallback {
    void onPhotoProcessed(byte[] processedBytes);
}
