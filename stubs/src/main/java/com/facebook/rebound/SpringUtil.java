// Stand-in for the maker's spring-animation library (not served by any registry).
package com.facebook.rebound;

public final class SpringUtil {
  private SpringUtil() {}

  /** Maps value linearly from [fromLow, fromHigh] to [toLow, toHigh]. */
  public static double mapValueFromRangeToRange(double value, double fromLow, double fromHigh,
      double toLow, double toHigh) {
    return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
  }
}
