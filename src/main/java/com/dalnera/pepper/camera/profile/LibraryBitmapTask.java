/*
 * Saves an already-rotated library bitmap to the fragment's temp avatar file on the executor
 * thread. BackgroundTask skips the write unless the fragment is still in the given stage, which is
 * LIBRARY_REVIEW from LibraryCallback.
 */
package com.dalnera.pepper.camera.profile;

import android.graphics.Bitmap;

import com.dalnera.pepper.camera.singletapcamera.util.ImageUtils;

class LibraryBitmapTask extends BackgroundTask<Void> {
    final Bitmap bitmap;
    final LibraryCallback callback;

    LibraryBitmapTask(LibraryCallback callback, ProfileStage profileStage, Bitmap bitmap) {
        super(callback.fragment, profileStage);
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    protected Void computeResult() {
        return saveBitmap();
    }

    protected Void saveBitmap() {
        // write the file to disk
        ImageUtils.saveJpeg(callback.fragment.tempAvatarFile, bitmap);
        return null;
    }
}
