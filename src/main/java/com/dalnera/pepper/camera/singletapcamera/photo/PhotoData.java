package com.dalnera.pepper.camera.singletapcamera.photo;

/**
 * Input to PhotoProcessTask, whose code reads these fields directly. rotation is in degrees, as
 * Matrix.postRotate expects.
 */
public class PhotoData {
    final byte[] data;
    final int rotation;
    final boolean mirrored;
    final int previewWidth;
    final int previewHeight;
    final int imageWidth;
    final int imageHeight;
    
    public PhotoData(byte[] data, int rotation, boolean mirrored, 
            int previewWidth, int previewHeight, int imageWidth, int imageHeight) {
        this.data = data;
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
