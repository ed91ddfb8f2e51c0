package com.dalnera.pepper.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;

import com.dalnera.pepper.TestBackend;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the camera tests: the phone's two cameras, and waiting with the clock running. */
final class Cameras {
    private Cameras() {
    }

    /**
     * A back camera (id 0) and a front one (id 1), mounted as on most phones, each filming 480p,
     * and the DCIM folder that a phone's storage has.
     */
    static void install() {
        ShadowCamera.clearCameraInfo();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK,
                Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
            ShadowCamcorderProfile.addProfile(facing, CamcorderProfile.QUALITY_480P,
                    ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, 2, 2, 30,
                            640, 480, 2, 3, 96000, 2, 48000));
        }
    }

    /** Whether the capture holder (a CaptureHolder) has its camera open and set up. */
    static boolean isReady(Object holder) {
        return holder != null && ReflectionHelpers.<Boolean>getField(holder, "cameraReady");
    }

    /** Runs the main looper, its clock moving a frame at a time (springs, fades), until done holds. */
    static void await(BooleanSupplier done) {
        TestBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }
}
