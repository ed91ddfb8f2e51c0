/*
 * Shares one SRC_ATOP PorterDuffColorFilter per color int, creating it on the first request and
 * returning the same instance after that.
 */
package com.dalnera.common.ui.colorfilter;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.SparseArray;

public class ColorFilterCache{

  /**
   * Static, so each distinct color's filter is kept for as long as the class is loaded.
   */
  private static final SparseArray<ColorFilter> cache = new SparseArray<ColorFilter>();

  public static ColorFilter forColor(int color) {
    ColorFilter filter = cache.get(color);
    if(filter == null) {
      filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      cache.put(color, filter);
    }
    return filter;
  }
}
