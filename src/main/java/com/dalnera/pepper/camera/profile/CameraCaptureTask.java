/*
 * Turns one camera capture into the square picture the user approves. On the executor thread it
 * decodes the bytes, orients and squares them, and writes them to a fresh temp avatar file. Back
 * on the UI thread, through BackgroundTask, it moves the fragment to CAMERA_REVIEW and shows the
 * bitmap.
 */
package com.dalnera.pepper.camera.profile;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dalnera.pepper.camera.singletapcamera.util.ImageUtils;

class CameraCaptureTask extends BackgroundTask<Bitmap> {
    final CameraCallback callback;
    final byte[] data;

    CameraCaptureTask(CameraCallback callback, ProfileStage profileStage, byte[] data) {
        super(callback.fragment, profileStage);
        this.callback = callback;
        this.data = data;
    }

    @Override
    protected void onResult(Bitmap bitmap) {
        showReview(bitmap);
    }

    @Override
    protected Bitmap computeResult() {
        return decodeCapture();
    }

    protected Bitmap decodeCapture() {
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(data, 320);
        Matrix exifMatrix = ImageUtils.createExifMatrix(data, callback.fragment.captureHolder.isFrontFacing());
        // The orientation matrix, built with the front-facing flag, is applied as part of the
        // square crop.
        bitmap = ImageUtils.cropToSquare(bitmap, exifMatrix);
        // Replaces the fragment's temp file, deleting the old one, before the write below, so
        // tempAvatarFile names the file that holds this capture.
        callback.fragment.resetTempFile();
        // write the file to disk
        ImageUtils.saveJpeg(callback.fragment.tempAvatarFile, bitmap);
        return bitmap;
    }

    protected void showReview(Bitmap bitmap) {
        // The stage must change before refreshStage, which picks the layout from fragment.stage.
        callback.fragment.stage = ProfileStage.CAMERA_REVIEW;
        callback.fragment.refreshStage(bitmap);
    }
}
