/*
 * Handles the end of a library-image copy on the main thread. It decodes the copied temp file,
 * rotates it by its EXIF data, shows it, and queues a save of the rotated bitmap over the copy. A
 * null decode or a failed copy shows the load error instead.
 */
package com.dalnera.pepper.camera.profile;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.camera.singletapcamera.util.ImageUtils;

class LibraryCallback implements CopyCallback {
    final ProfilePictureFragment fragment;

    LibraryCallback(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCopySuccess() {
        String path = fragment.tempAvatarFile.getAbsolutePath();

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, 320);
        if (bitmap == null) {
            fragment.showLoadError();
        } else {
            // The front-facing flag is false for library images.
            Matrix exifMatrix = ImageUtils.createExifMatrix(path, false);
            // apply the exif matrix here to get a rotated bitmap
            bitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), exifMatrix, true);
            if (bitmap == null) {
                fragment.showLoadError();
            } else {
                // save the bitmap to disk
                IgExecutors.getExecutor()
                    .execute(new LibraryBitmapTask(
                        LibraryCallback.this, ProfileStage.LIBRARY_REVIEW, bitmap));
                // The bitmap appears only in a LIBRARY_REVIEW or CAMERA_REVIEW stage; refreshStage
                // ignores it for CHOOSER and CAMERA.
                fragment.refreshStage(bitmap);
                fragment.setupGradient();
            }
        }
    }

    @Override
    public void onCopyFailure() {
        fragment.showLoadError();
    }
}
