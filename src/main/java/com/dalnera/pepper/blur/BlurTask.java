/*
 * Runnable that blurs one bitmap with BlurUtil.blur and passes the result to its callback;
 * blurAsync queues it on a shared executor.
 */
package com.dalnera.pepper.blur;

import android.content.Context;
import android.graphics.Bitmap;

final class BlurTask implements Runnable {
  final Context context;
  final Bitmap bitmap;
  final BlurCallback callback;

  BlurTask(Context context, Bitmap bitmap, BlurCallback callback) {
    this.context = context;
    this.bitmap = bitmap;
    this.callback = callback;
  }

  @Override public void run() {

    // If blur rejects the bitmap (width not a multiple of 4, or not ARGB_8888), it throws here and
    // the callback is never called.
    Bitmap resultBitmap = BlurUtil.blur(context, bitmap);

    // the callback is invoked on the background thread.
    callback.onBlurred(resultBitmap);
  }
}
