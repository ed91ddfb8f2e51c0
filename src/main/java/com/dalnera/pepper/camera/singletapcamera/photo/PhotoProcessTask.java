package com.dalnera.pepper.camera.singletapcamera.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

/**
 * Turns captured photo bytes into the final JPEG off the main thread. AsyncTask runs onPostExecute
 * on the main thread, so the callback runs there too.
 */
public class PhotoProcessTask extends AsyncTask<PhotoData, Void, byte[]> {
    private final PhotoCallback callback;
    
    public PhotoProcessTask(PhotoCallback callback) {
        this.callback = callback;
    }
    
    protected byte[] processPhoto(PhotoData...photoData) {
      // Exactly one PhotoData is expected. Any other count yields an empty array, never null.
      if (photoData.length != 1) {
        return new byte[0];
      }
      
      byte[] result = photoData[0].data;
      int rotation = photoData[0].rotation;
      boolean mirrored = photoData[0].mirrored;
      
      int width = photoData[0].imageWidth;
      int height = photoData[0].imageHeight;
      
      int previewWidth = photoData[0].previewWidth;
      int previewHeight = photoData[0].previewHeight;
      
      // When no transform is needed, the original bytes are returned as they are, with no JPEG
      // re-encode.
      if (rotation != 0 || mirrored || needsScaling(previewWidth, previewHeight, width, height)) {
        // Apply rotation, mirroring and scaling.
        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        
        Matrix matrix = new Matrix();
        // The steps run in this order: rotate by rotation degrees, then mirror horizontally, then
        // scale uniformly.
        matrix.postRotate(rotation);
        matrix.postScale(mirrored ? -1.0f : 1.0f, 1.0f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        
        // The larger of the two ratios is used. For example, a 2000x1000 image with a 1000x500
        // preview gives 2.0.
        float scale = Math.max(height / (float)previewHeight, width / (float)previewWidth);
        matrix.postScale(scale, scale);
        
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        result = baos.toByteArray();
      }
      
      return result;
    }

    public static boolean needsScaling(
            int previewWidth,
            int previewHeight,
            int pictureWidth,
            int pictureHeight) {
        return previewHeight > pictureHeight && previewWidth > pictureWidth;
    }
    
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
