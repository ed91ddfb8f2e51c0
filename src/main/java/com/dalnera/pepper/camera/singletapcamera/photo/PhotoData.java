/*
 * Value holder read by PhotoProcessTask. It carries the encoded image bytes, the rotation in
 * degrees, a mirror flag, the picture's size and the target size. The array is stored as given,
 * not copied.
 */
package com.dalnera.pepper.camera.singletapcamera.photo;

public class PhotoData {
    final byte[] data;
    final int rotation;
    final boolean mirrored;
    final int pictureWidth;
    final int pictureHeight;
    final int targetWidth;
    final int targetHeight;
    
    public PhotoData(byte[] data, int rotation, boolean mirrored, 
            int pictureWidth, int pictureHeight, int targetWidth, int targetHeight) {
        this.data = data;
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }
}
