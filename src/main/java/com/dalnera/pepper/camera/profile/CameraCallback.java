/*
 * Receives captured picture bytes from the capture holder and hands them to a CameraCaptureTask on
 * the shared executor. The task is tagged CAMERA, so its work is dropped if the stage has changed.
 */
package com.dalnera.pepper.camera.profile;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.camera.singletapcamera.fragment.SimpleCaptureCallback;

class CameraCallback extends SimpleCaptureCallback<Void> {
    final ProfilePictureFragment fragment;

    CameraCallback(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureData(byte[] data) {
        IgExecutors.getExecutor()
            .execute(new CameraCaptureTask(
                CameraCallback.this, ProfileStage.CAMERA, data));
    }
}
