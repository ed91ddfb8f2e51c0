package com.dalnera.pepper.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.dalnera.common.executor.IgExecutors;

public class BlurUtil {

  /**
   * Blurs the bitmap synchronously.
   * @param context the application context
   * @param image the bitmap to blur. Must be in ARGB_8888 format and the width must be a multiple
   *              of 4.
   * @return a blurred version of the passed in bitmap.
   */
  public static Bitmap blur(Context context, Bitmap image) {
    // 25 is the largest radius ScriptIntrinsicBlur accepts.
    final float BLUR_RADIUS = 25f;

    // The width must be a multiple of 4: e.g. 100 px passes and 102 px throws.
    if (image.getWidth() % 4 != 0) {
      throw new RuntimeException("The image's width needs to be a multiple of 4");
    }

    // U8_4 elements match ARGB_8888's four bytes per pixel, so other configs are rejected.
    if (image.getConfig() != Bitmap.Config.ARGB_8888) {
      throw new RuntimeException("Image needs to be in ARGB_8888 format for blur");
    }

    // Created only once the bitmap is accepted, so a rejected one leaves no context behind.
    RenderScript rs = RenderScript.create(context);
    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

    // The output is a new bitmap of the same size and config, so the input is left unchanged.
    Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
        image.getConfig());

    Allocation tmpIn = Allocation.createFromBitmap(rs, image);
    Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
    theIntrinsic.setRadius(BLUR_RADIUS);
    theIntrinsic.setInput(tmpIn);
    theIntrinsic.forEach(tmpOut);

    tmpOut.copyTo(outputBitmap);
    // finish waits for queued work before destroy releases the context. A new RenderScript is
    // created on every call.
    rs.finish();
    rs.destroy();
    return outputBitmap;
  }

  /**
   * Blurs the bitmap on a background thread. The callback will be called with the result.
   * @param context the application context
   * @param bitmap the bitmap to blur. Must be in ARGB_8888 format and the width must be a multiple
   *               of 4.
   * @param callback the callback capable of handling the blurred bitmap.
   */
  public static void blurAsync(Context context, Bitmap bitmap, BlurCallback callback) {
    // Runs on the shared executor. The callback is not posted back to the calling thread.
    IgExecutors.getExecutor().execute(new BlurTask(context, bitmap, callback));
  }
}
