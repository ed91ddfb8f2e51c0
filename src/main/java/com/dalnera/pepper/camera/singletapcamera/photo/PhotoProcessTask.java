/*
 * Rotates, mirrors and scales one encoded photo off the main thread and hands the resulting bytes
 * to a PhotoCallback. doInBackground passes the PhotoData to processPhoto. processPhoto returns
 * the input bytes untouched when no change is needed, and otherwise decodes, transforms and
 * re-encodes them as JPEG. onPostExecute, which AsyncTask runs on the main thread, forwards the
 * result through deliverResult.
 */
package com.dalnera.pepper.camera.singletapcamera.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

public class PhotoProcessTask extends AsyncTask<PhotoData, Void, byte[]> {
    private final PhotoCallback callback;
    
    public PhotoProcessTask(PhotoCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Exactly one PhotoData is accepted. Zero or several give an empty array, which is still
     * delivered to the callback.
     */
    protected byte[] processPhoto(PhotoData...photoData) {
      if (photoData.length != 1) {
        return new byte[0];
      }
      
      byte[] result = photoData[0].data;
      int rotation = photoData[0].rotation;
      boolean mirrored = photoData[0].mirrored;
      
      int targetWidth = photoData[0].targetWidth;
      int targetHeight = photoData[0].targetHeight;
      
      int pictureWidth = photoData[0].pictureWidth;
      int pictureHeight = photoData[0].pictureHeight;
      
      // Rotation, mirroring, or a picture larger than the target in both dimensions forces a
      // decode and re-encode. Without any of these, the original bytes are returned as they are.
      if (rotation != 0 || mirrored || needsScaling(pictureWidth, pictureHeight, targetWidth, targetHeight)) {
        // Apply rotation, mirroring and scaling.
        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Mirrors horizontally after the rotation, pivoting on the center of the decoded,
        // unrotated bitmap.
        matrix.postScale(mirrored ? -1.0f : 1.0f, 1.0f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        
        // The larger of the two ratios is used. For example, a 2000x1000 target with a 1000x500
        // picture gives 2.0.
        float scale = Math.max(targetHeight / (float)pictureHeight, targetWidth / (float)pictureWidth);
        // Applied whenever this branch runs, so a photo that is rotated but smaller than its
        // target is scaled up as well. When scaling was the trigger, the factor is below 1: for
        // example, 4000x3000 into 2000x1000 gives max(0.33, 0.5) = 0.5.
        matrix.postScale(scale, scale);
        
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 95 on the 0 to 100 scale of Bitmap.compress.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        result = baos.toByteArray();
      }
      
      return result;
    }

    /**
     * True only when both sides exceed the target: 4000x3000 against 1920x1080 is true, but
     * 4000x1000 against 1920x1080 is false.
     */
    public static boolean needsScaling(
            int pictureWidth,
            int pictureHeight,
            int targetWidth,
            int targetHeight) {
        return pictureHeight > targetHeight && pictureWidth > targetWidth;
    }
    
    /**
     * Runs on the main thread when called from onPostExecute; the callback must not be null.
     */
    protected void deliverResult(byte[] result) {
        super.onPostExecute(result);
        callback.onPhotoProcessed(result);
    }


    @Override
    protected void onPostExecute(byte[] result) {
        deliverResult(result);
    }

    @Override
    protected byte[] doInBackground(PhotoData... photoData) {
      return processPhoto(photoData);
    }
}
