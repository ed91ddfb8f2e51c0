/*
 * Mutable builder whose setters each store one value and return the builder for chaining. build
 * passes the builder itself to the CameraArguments constructor, which reads these package-private
 * fields.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

/**
 * Chained setters for {@link CameraArguments}. No camera id means -1, which
 * {@link CameraArguments#hasCameraId()} reads as "no camera chosen".
 */
public class CameraArgumentsBuilder {
    /**
     * Unset values keep the Java defaults: flags stay false, width and height stay 0, and
     * aspectRatio stays 0.
     */
    boolean showPreview;
    boolean allowZoom;
    boolean allowFocus;
    boolean allowVideo;
    boolean processPicture;
    int cameraId = -1;
    int width;
    int height;
    float aspectRatio;

    public CameraArgumentsBuilder setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    public CameraArgumentsBuilder setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
        return this;
    }

    public CameraArgumentsBuilder setAllowFocus(boolean allowFocus) {
        this.allowFocus = allowFocus;
        return this;
    }

    public CameraArgumentsBuilder setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
        return this;
    }

    /** Whether captured pictures are rotated, mirrored and scaled before they are delivered. */
    public CameraArgumentsBuilder setProcessPicture(boolean processPicture) {
        this.processPicture = processPicture;
        return this;
    }

    /**
     * Passing -1 restores the unset value.
     */
    public CameraArgumentsBuilder setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public CameraArgumentsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CameraArgumentsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CameraArgumentsBuilder setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /**
     * Each call creates a new CameraArguments from the builder's current fields. The builder stays
     * usable after build.
     */
    public CameraArguments build() {
        return new CameraArguments(this);
    }
}
