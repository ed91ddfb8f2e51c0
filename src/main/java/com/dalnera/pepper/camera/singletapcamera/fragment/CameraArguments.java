/*
 * Carries the camera screen's options (preview, zoom, focus, video and picture-processing flags, a
 * camera id, a target size and an aspect ratio) as final fields that can travel through a Parcel.
 * Instances come from a builder, from the two factories, or from a Parcel filled by writeToParcel.
 * One factory turns every feature on at screen size; the other turns every feature off for a fixed
 * size. The Parcel constructor must read the fields in the exact order writeToParcel writes them,
 * and CREATOR lets Android rebuild the object from that Parcel.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.common.util.DisplayUtils;

public class CameraArguments implements Parcelable {

    final boolean showPreview;

    final boolean allowZoom;
    final boolean allowFocus;
    final boolean allowVideo;
    final boolean processPicture;

    /**
     * A value of -1 marks that no camera was chosen, which is what hasCameraId tests.
     */
    final int cameraId;

    final int width;
    final int height;

    /**
     * For the defaults this is the long screen edge over the short one; for forSize it is width
     * over height.
     */
    final float aspectRatio;

    CameraArguments(CameraArgumentsBuilder builder) {
        this.showPreview = builder.showPreview;
        this.allowZoom = builder.allowZoom;
        this.allowFocus = builder.allowFocus;
        this.allowVideo = builder.allowVideo;
        this.processPicture = builder.processPicture;
        this.cameraId = builder.cameraId;
        this.width = builder.width;
        this.height = builder.height;
        this.aspectRatio = builder.aspectRatio;
    }

    public boolean hasCameraId() {
        return cameraId != -1;
    }

    public static CameraArguments defaultArguments(Context context) {
        return new CameraArgumentsBuilder()
                .setShowPreview(true)
                .setAllowZoom(true)
                .setAllowFocus(true)
                .setAllowVideo(true)
                .setProcessPicture(true)
                // The camera's width is the long edge and its height the short one, as in the
                // landscape sizes the camera reports; the aspect ratio is long over short.
                .setWidth(DisplayUtils.getScreenHeight(context))
                .setHeight(DisplayUtils.getScreenWidth(context))
                .setAspectRatio(DisplayUtils.getAspectRatio(context.getResources().getDisplayMetrics()))
                .build();
    }

    /**
     * Fixed-size arguments with every feature off and camera id 1. The ratio is divided in float,
     * so 1920 by 1080 gives about 1.78, and a height of zero gives infinity instead of throwing.
     */
    public static CameraArguments forSize(int width, int height) {
        return new CameraArgumentsBuilder()
                .setShowPreview(false)
                .setAllowZoom(false)
                .setAllowFocus(false)
                .setAllowVideo(false)
                .setProcessPicture(false)
                .setCameraId(1)
                .setWidth(width)
                .setHeight(height)
                .setAspectRatio(((float) width) / height)
                .build();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a byte of 1 or 0; the Parcel constructor turns any byte other
        // than 1 back into false.
        dest.writeByte((byte) (showPreview ? 1 : 0));
        dest.writeByte((byte) (allowZoom ? 1 : 0));
        dest.writeByte((byte) (allowFocus ? 1 : 0));
        dest.writeByte((byte) (allowVideo ? 1 : 0));
        dest.writeByte((byte) (processPicture ? 1 : 0));

        dest.writeInt(cameraId);

        dest.writeInt(width);
        dest.writeInt(height);

        dest.writeFloat(aspectRatio);
    }

    /**
     * Reads in the same order writeToParcel writes: five flag bytes, then camera id, width, height
     * and aspect ratio. Changing one side without the other shifts every later value.
     */
    public CameraArguments(Parcel in) {
        showPreview = in.readByte() == 1;
        allowZoom = in.readByte() == 1;
        allowFocus = in.readByte() == 1;
        allowVideo = in.readByte() == 1;
        processPicture = in.readByte() == 1;
        cameraId = in.readInt();
        width = in.readInt();
        height = in.readInt();
        aspectRatio = in.readFloat();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<CameraArguments> CREATOR =
            new CameraArgumentsCreator();
}
