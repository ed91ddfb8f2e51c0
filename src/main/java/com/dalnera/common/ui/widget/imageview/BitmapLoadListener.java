package com.dalnera.common.ui.widget.imageview;

import android.graphics.Bitmap;

/**
 * Successful loads reach this only for the view's current url.
 */
public interface BitmapLoadListener {

  /**
   * Called when loading finishes; the bitmap is null if loading failed.
   */
  void onLoaded(Bitmap bitmap);
}
