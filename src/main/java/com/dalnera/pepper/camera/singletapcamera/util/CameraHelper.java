package com.dalnera.pepper.camera.singletapcamera.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.dalnera.common.util.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraHelper {

  // Device models that use a 1920x1080 preview size when it is supported.
  private final static HashSet<String> specialModels = new PreviewModelWhitelist();

  // Finds the size whose aspect ratio (rounded to two decimals) is closest to targetRatio,
  // breaking ties by the height closest to targetHeight.
  public static Camera.Size getOptimalSize(List<Camera.Size> sizes, double targetRatio, int targetHeight) {
    Camera.Size optimalSize = null;
    double minRatioDiff = Double.MAX_VALUE;
    int minHeightDiff = Integer.MAX_VALUE;
    // Ratios are rounded to two decimals, so 1.7778 and 1.7767 both become 1.78 and tie on ratio.
    // An empty list returns null.
    Double targetDoubleRatio = Double.valueOf(StringUtils.format("%.2f", targetRatio));

    for (Camera.Size size : sizes) {
      double currentRatio = Double.valueOf(StringUtils.format("%.2f", (double) size.width / size.height));
      double ratioDiff = Math.abs(currentRatio - targetDoubleRatio);
      int heightDiff = Math.abs(targetHeight - size.height);
      // Strict comparison keeps the earliest size on a full tie.
      if (ratioDiff < minRatioDiff || (ratioDiff == minRatioDiff && heightDiff < minHeightDiff)) {
        // Found an ideal ratio. If ratios are the same, try to minimize height difference.
        optimalSize = size;
        minRatioDiff = ratioDiff;
        minHeightDiff = heightDiff;
      }
    }

    return optimalSize;
  }

  /**
   * @return A picture size that best matches the given dimension.
   */
  public static Camera.Size getOptimalPictureSize(Camera.Parameters params, double ratio, int height) {
    List<Camera.Size> sizes = params.getSupportedPictureSizes();
    return getOptimalSize(sizes, ratio, height);
  }

  /**
   * @return A preview size that best matches the given dimension.
   */
  public static Camera.Size getOptimalPreviewSize(Camera.Parameters params, double ratio, int height) {
    Camera.Size size = getOptimalSize(params.getSupportedPreviewSizes(), ratio, height);
    // The model override takes priority over the ratio match.
    return getModelPreviewSize(size, params.getSupportedPreviewSizes());
  }

  // Listed models get a 1920x1080 preview size when supported; others keep the given size.
  private static Camera.Size getModelPreviewSize(Camera.Size size, List<Camera.Size> sizes) {
    String model = Build.MODEL.toUpperCase();
    int width = -1;
    int height = -1;

    if (specialModels.contains(model)) {
      width = 1920;
      height = 1080;
    }

    // A listed model without a 1920x1080 size keeps the ratio-based size.
    if (width != -1 && height != -1) {
      for (Camera.Size s : sizes) {
        if (s.width == width && s.height == height) {
          return s;
        }
      }
    } else {
      return size;
    }

    return size;
  }

  private static int getDisplayRotation(Activity activity) {
    final Display display = activity.getWindowManager().getDefaultDisplay();
    switch (display.getRotation()) {
      case Surface.ROTATION_0:
        return 0;
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      default:
        return 0;
    }
  }

  /**
   * E.g. front camera with orientation 270 and rotation 90 gives 0; back camera with 90 and 90
   * gives 0.
   */
  public static int getPreviewOrientation(Activity activity, CameraController controller) {
    int rotation = getDisplayRotation(activity);
    Camera.CameraInfo info = controller.getCameraInfo();
    int degrees = 0;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      degrees = (rotation + info.orientation) % 360;
    } else {  // back-facing
      degrees = (info.orientation - rotation + 360) % 360;
    }
    return degrees;
  }

  /**
   * E.g. front camera with orientation 270 and rotation 0 gives 270, then 90 after the mirror
   * step; back camera with 90 and 90 gives 0.
   */
  public static int getPictureOrientation(Activity activity, CameraController controller) {
    int rotation = getDisplayRotation(activity);
    Camera.CameraInfo info = controller.getCameraInfo();
    int degrees = 0;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      degrees = ((rotation + info.orientation) % 360);
      degrees = (360 - degrees) % 360;  // compensate the mirror
    } else {  // back-facing
      degrees = (info.orientation - rotation + 360) % 360;
    }
    return degrees;
  }

  /**
   * Per-axis factors of at least 1. E.g. 1280x720 with goal 1.0 gives scalex 1280 and scaley 1280,
   * so (1.0, 1.78). A zero dimension yields Infinity or NaN rather than an exception.
   */
  public static ScaleFactor computeScaleFactor(int width, int height, double goalAspectRatio) {
    float scalex;
    float scaley;
    if (width > height) {
      scalex = Math.max(width, (int) (height * goalAspectRatio));
      scaley = Math.max(height, (int) (width / goalAspectRatio));
    } else {
      scalex = Math.max(width, (int) (height / goalAspectRatio));
      scaley = Math.max(height, (int) (width * goalAspectRatio));
    }
    return new ScaleFactor(scalex / width, scaley / height);
  }

  /**
   * Lowest quality comes first, so the first supported level wins and QUALITY_HIGH is the last
   * resort.
   */
  private static final List<Integer> qualityLevels =
      Arrays.asList(CamcorderProfile.QUALITY_480P,
          CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P,
          CamcorderProfile.QUALITY_HIGH);

  /**
   * Returns the first supported CamcorderProfile for this camera in qualityLevels order,
   * or null if none can be obtained.
   */
  public static CamcorderProfile getCamcorderProfile(int cameraId) {
    for (Integer qualityLevel : qualityLevels) {
      if (CamcorderProfile.hasProfile(cameraId, qualityLevel)) {
        try {
          // A level reported as present can still fail to load; it is skipped.
          return CamcorderProfile.get(cameraId, qualityLevel);
        } catch (RuntimeException ex) {
          continue;
        }
      }
    }
    return null;
  }

  /**
   * Gets the most optimal common aspect ratio shared by video, picture and preview
   * resolutions.
   */
  public static double getClosestAspectRatio(Camera.Parameters params, double goalAspectRatio) {
    double closestAspectRatio = goalAspectRatio;
    List<Camera.Size> videoSizes = params.getSupportedVideoSizes();

    // Some phones return null. They always return the same size as the preview.
    if (videoSizes == null) {
      return closestAspectRatio;
    }

    // Create a set of all supported aspect ratios for video.
    Set<Double> videoAspectRatios = new HashSet<>();
    for (Camera.Size videoSize : videoSizes) {
      videoAspectRatios.add((double) videoSize.width / videoSize.height);
    }

    // Create a set of all supported aspect ratios for preview.
    Set<Double> previewAspectRatios = new HashSet<>();
    for (Camera.Size previewSize : params.getSupportedPreviewSizes()) {
      previewAspectRatios.add((double) previewSize.width / previewSize.height);
    }

    // Create a set of all supported aspect ratios for picture.
    Set<Double> pictureAspectRatios = new HashSet<>();
    for (Camera.Size pictureSize : params.getSupportedPictureSizes()) {
      pictureAspectRatios.add((double) pictureSize.width / pictureSize.height);
    }

    // Do intersection of all aspect ratio sets.
    Set<Double> commonAspectRatios = new HashSet<>(videoAspectRatios);
    for (Iterator<Double> it = commonAspectRatios.iterator(); it.hasNext();) {
      Double aspectRatio = it.next();
      if (!videoAspectRatios.contains(aspectRatio)
          || !previewAspectRatios.contains(aspectRatio)
          || !pictureAspectRatios.contains(aspectRatio)) {
        it.remove();
      }
    }

    // Find the nearest aspect ratio out of the common values to the goal.
    if (!commonAspectRatios.isEmpty()) {
      double minAspectRatioDist = Double.MAX_VALUE;

      for (Double aspectRatio : commonAspectRatios) {
        double aspectRatioDist = Math.abs(aspectRatio - goalAspectRatio);
        if (aspectRatioDist < minAspectRatioDist) {
          minAspectRatioDist = aspectRatioDist;
          closestAspectRatio = aspectRatio;
        }
      }
    }

    return closestAspectRatio;
  }
}
