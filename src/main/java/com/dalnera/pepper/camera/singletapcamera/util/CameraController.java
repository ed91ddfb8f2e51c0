package com.dalnera.pepper.camera.singletapcamera.util;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

/**
 * Utility for opening and closing the camera. Only stores a reference to the {@link Camera}
 * object and the cameraId of the open camera.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraController {

    private Camera camera;
    private int cameraId = -1;
    private int cameraCount = 0;

    // Opens the first camera with the given facing, or the last camera if none matches.
    public void openCamera(int facing) throws CameraException {

        // Defaults to the last camera index when no camera has the requested facing.
        int cid = Camera.getNumberOfCameras() - 1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Without a match the loop ends on the last camera, so cameraInfo always describes cid.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cid = i;
                break;
            }
        }
        Camera camera;
        try {
            camera = Camera.open(cid);
        } catch (RuntimeException ex) {
            throw new CameraException(ex);
        }

        // Disabling the shutter sound needs an API level above JELLY_BEAN and support from the
        // camera.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && cameraInfo.canDisableShutterSound) {
            camera.enableShutterSound(false);
        }

        // Fields are set together under the lock only after open succeeds, so the getters never
        // see a camera without its id.
        synchronized (this) {
            this.camera = camera;
            this.cameraId = cid;
        }
    }

    /**
     * Only valid after a successful open; camera is null otherwise.
     */
    public synchronized void release() {
        camera.release();
        camera = null;
        cameraId = -1;
    }

    public synchronized int getCameraId() {
        return cameraId;
    }

    public synchronized Camera getCamera() {
        return this.camera;
    }

    /**
     * Reads info for the current cameraId, which is -1 while no camera is open.
     */
    public synchronized Camera.CameraInfo getCameraInfo() {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        return info;
    }

    // Returns whether the phone has more than one camera.
    public boolean hasMultipleCameras() {
        // The cameraCount is computed on the first call and reused afterwards.
        if (cameraCount != 0) {
            // The count holds at most one back and one front camera, so it never exceeds 2; a
            // device with none recomputes on every call.
            return cameraCount > 1;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        boolean backCameraFound = false;
        boolean frontCameraFound = false;

        for(int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !backCameraFound) {
                backCameraFound = true;
                this.cameraCount++;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && !frontCameraFound) {
                frontCameraFound = true;
                this.cameraCount++;
            }
        }
        return cameraCount > 1;
    }
}
