/*
 * Background task bound to one fragment and stage. computeResult decodes the fragment's temp
 * avatar file, and onResult hands the bitmap to the fragment. Both go through protected hooks that
 * subclasses can replace.
 */
package com.dalnera.pepper.camera.profile;

import android.graphics.Bitmap;

import com.dalnera.pepper.camera.singletapcamera.util.ImageUtils;

/**
 * Decodes the existing temp file after a state restore and redraws the stage it was created
 * for.
 */
class AvatarLoadTask extends BackgroundTask<Bitmap> {
    AvatarLoadTask(ProfilePictureFragment fragment, ProfileStage stage) {
        super(fragment, stage);
    }

    @Override
    protected void onResult(Bitmap bitmap) {
        applyBitmap(bitmap);
    }

    @Override
    protected Bitmap computeResult() {
        return loadAvatarBitmap();
    }

    protected Bitmap loadAvatarBitmap() {
        // The fragment only starts this task when tempAvatarFile is set. The decode is sampled
        // with 320.
        return ImageUtils.decodeSampledBitmap(fragment.tempAvatarFile.getAbsolutePath(), 320);
    }

    /**
     * The stage is refreshed with the new bitmap before setupGradient runs, so the gradient is
     * computed after the stage has been redrawn.
     */
    protected void applyBitmap(Bitmap bm) {
        fragment.refreshStage(bm);
        fragment.setupGradient();
    }
}
