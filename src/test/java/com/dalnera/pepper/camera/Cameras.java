/*
 * Gives camera tests a phone-like camera under Robolectric. install() registers a back and a front
 * camera with their mounting and 480p recording profile, plus a DCIM folder, and MountedCamera
 * keeps that mounting when the app sets the preview orientation. The other helpers reach into a
 * capture holder by reflection for its readiness flag and open Camera, simulate a shutter tap
 * including the autofocus callback, and step the main looper in 20 ms frames until a condition
 * holds. install() must run before the app opens a camera, since both shadows read the registered
 * CameraInfo.
 */
package com.dalnera.pepper.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalnera.pepper.TestBackend;
import com.dalnera.stubs.camera.ShadowJpegCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests that use the camera: the phone's two cameras, a capture holder's camera, a
 * shot, and waiting with the clock running.
 */
public final class Cameras {
    private Cameras() {
    }

    /**
     * A back camera (id 0) and a front one (id 1), mounted as on most phones, each filming 480p,
     * and the DCIM folder that a phone's storage has.
     */
    static void install() {
        // Clears camera infos left over from an earlier test before the two are registered.
        ShadowCamera.clearCameraInfo();
        // Recordings need this folder; mkdirs changes nothing if it already exists.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // The facing constants double as camera ids: back is 0, front is 1.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK,
                Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            // The back sensor is mounted at 90 degrees and the front at 270, so the app must turn
            // both to show them upright.
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
            // Each camera gets a 640x480 profile for QUALITY_480P, so the recorder finds one for
            // either id.
            ShadowCamcorderProfile.addProfile(facing, CamcorderProfile.QUALITY_480P,
                    ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, 2, 2, 30,
                            640, 480, 2, 3, 96000, 2, 48000));
        }
    }

    /**
     * ShadowJpegCamera whose mounting (CameraInfo.orientation) stays as installed when the app
     * turns the preview, as on a phone: Robolectric's ShadowCamera writes the preview's turn over it.
     */
    @Implements(Camera.class)
    public static class MountedCamera extends ShadowJpegCamera {
        @Implementation
        @Override
        protected void setDisplayOrientation(int degrees) {
            // The camera id is read by reflection from the shadow's id field.
            int id = ReflectionHelpers.getField(this, "id");
            Camera.CameraInfo mounted = new Camera.CameraInfo();
            // The mounting is saved before super runs, because ShadowCamera's
            // setDisplayOrientation overwrites the registered CameraInfo, and it is put back
            // afterwards.
            Camera.getCameraInfo(id, mounted);
            super.setDisplayOrientation(degrees);
            ShadowCamera.addCameraInfo(id, mounted);
        }
    }

    /** Whether the capture holder (a CaptureHolder) has its camera open and set up. */
    static boolean isReady(Object holder) {
        // A null holder gives false; otherwise the reflected Boolean is unboxed.
        return holder != null && ReflectionHelpers.<Boolean>getField(holder, "cameraReady");
    }

    /** The camera that the capture holder (a CaptureHolder) has open, or null. */
    public static Camera camera(Object holder) {
        // A null at either step, no holder or no manager yet, gives null instead of throwing.
        Object manager = holder == null ? null : ReflectionHelpers.getField(holder, "cameraManager");
        return manager == null ? null : ReflectionHelpers.callInstanceMethod(manager, "getCamera");
    }

    /** Taps the shutter button (an avatar) of the capture holder, and its camera focuses. */
    public static void shoot(View button, Object holder) {
        long now = SystemClock.uptimeMillis();
        // Down and up carry the same time, which makes a tap rather than the hold that starts a
        // video.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The shot waits on autofocus; reporting success lets the photo be taken, so
        // camera(holder) must already be open here.
        shadowOf(camera(holder)).invokeAutoFocusCallback(true, camera(holder));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving a frame at a time (springs, fades), until done holds. */
    static void await(BooleanSupplier done) {
        TestBackend.idleUntil(() -> {
            // 20 ms steps move animations at about frame pace instead of jumping to their end in
            // one idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }
}
