/*
 * Reads the EXIF orientation tag from JPEG bytes and converts it to clockwise degrees of 0, 90,
 * 180 or 270. Null data returns 0.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

import android.media.ExifInterface;

import com.facebook.debug.log.BLog;
import com.dalnera.common.exif.JpegOrientationReader;

public class OrientationReader {

  private static final Class<?> logClass = OrientationReader.class;

  /**
   *  Parses the JPEG Exif data and returns the orientation of the photo in degrees.
   */
  public static int readOrientation(byte[] data) {
    int degrees = 0;

    if (data != null) {
      switch (JpegOrientationReader.getOrientation(data)) {
        case ExifInterface.ORIENTATION_NORMAL:
          degrees = 0;
          break;
        case ExifInterface.ORIENTATION_ROTATE_90:
          degrees = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degrees = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degrees = 270;
          break;
        default:
          // Flipped, transposed or unknown orientations are logged and fall back to 0 degrees.
          BLog.warn(logClass, "Unsupported orientation", null);
      }
    }
    return degrees;
  }
}
