/*
 * Writes the part of the library image visible in the pan-and-zoom avatar view to the temp avatar
 * file, on the executor thread; onResult keeps BackgroundTask's no-op.
 */
package com.dalnera.pepper.camera.profile;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dalnera.common.ui.widget.imageview.CircleBitmapDrawable;
import com.dalnera.pepper.camera.singletapcamera.util.ImageUtils;

public class CropSaveTask extends BackgroundTask<Void> {
    @Override
    protected Void computeResult() {
        return saveCroppedBitmap();
    }

    protected CropSaveTask(ProfilePictureFragment fragment, ProfileStage profileStage) {
        super(fragment, profileStage);
    }

    protected Void saveCroppedBitmap() {
        // Other stages write nothing. In LIBRARY_REVIEW the view uses the MATRIX scale type, so
        // its image matrix holds the user's pan and zoom.
        if (fragment.stage == ProfileStage.LIBRARY_REVIEW) {
            Bitmap bmp = ((CircleBitmapDrawable) fragment.avatarImageView.getDrawable()).getBitmap();
            Matrix avatarMatrix = fragment.avatarImageView.getImageMatrix();
            float[] values = new float[9];
            avatarMatrix.getValues(values);
            // Maps the view's bounds back to bitmap pixels as x = -transX/scaleX and width =
            // viewWidth/scaleX. For example, scale 2, transX -100 and a 300-pixel view give x 50
            // and width 150; y and height work the same way.
            Bitmap cropped =
                Bitmap.createBitmap(bmp, (int) (-values[Matrix.MTRANS_X] / values[Matrix.MSCALE_X]),
                    (int) (-values[Matrix.MTRANS_Y] / values[Matrix.MSCALE_Y]),
                    (int) (fragment.avatarImageView.getWidth() / values[Matrix.MSCALE_X]),
                    (int) (fragment.avatarImageView.getHeight() / values[Matrix.MSCALE_Y]));
            // write the file to disk
            ImageUtils.saveJpeg(fragment.tempAvatarFile, cropped);
        }
        return null;
    }
}
