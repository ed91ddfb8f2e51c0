/*
 * Receives the blurred bitmap, on the thread that ran the blur.
 */
package com.dalnera.pepper.blur;

import android.graphics.Bitmap;

public interface BlurCallback {
  void onBlurred(Bitmap result);
}
