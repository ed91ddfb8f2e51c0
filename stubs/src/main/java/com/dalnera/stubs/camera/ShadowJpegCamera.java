// Stand-in for the camera's picture output under Robolectric (tests only; `provided` robolectric,
// never on the app's own class path). Robolectric's ShadowCamera hands takePicture an empty byte
// array; this shadow hands the JPEG callback a real JPEG of a plain coloured frame at the picture
// size set in the camera parameters, with the Exif orientation that the "rotation" parameter asks
// for, as a camera does. Use with @Config(shadows = ShadowJpegCamera.class).
package com.dalnera.stubs.camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class ShadowJpegCamera extends ShadowCamera {
  /** The colour of every frame. */
  public static final int FRAME_COLOR = 0xFF3366CC;

  @RealObject private Camera camera;

  @Implementation
  @Override
  protected void takePicture(
      Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    // All callbacks run at once inside takePicture here, while a real Camera delivers them later
    // through its event handler.
    if (shutter != null) {
      shutter.onShutter();
    }
    if (raw != null) {
      raw.onPictureTaken(null, camera);
    }
    if (jpeg != null) {
      Camera.Parameters parameters = getParameters();
      Camera.Size size = parameters.getPictureSize();
      String rotation = parameters.get("rotation");
      jpeg.onPictureTaken(
          frame(size.width, size.height, rotation == null ? 0 : Integer.parseInt(rotation)),
          camera);
    }
  }

  /** A JPEG of width x height in FRAME_COLOR, tagged with the Exif orientation for degrees. */
  public static byte[] frame(int width, int height, int degrees) {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = image.createGraphics();
    graphics.setColor(new Color(FRAME_COLOR));
    graphics.fillRect(0, 0, width, height);
    graphics.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "jpeg", out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return withOrientation(out.toByteArray(), degrees);
  }

  /** Inserts an Exif APP1 segment holding only the orientation tag after SOI and APP0. */
  private static byte[] withOrientation(byte[] jpeg, int degrees) {
    int orientation = degrees == 90 ? 6 : degrees == 180 ? 3 : degrees == 270 ? 8 : 1;
    byte[] app1 = {
        (byte) 0xFF, (byte) 0xE1, 0, 34,                // marker, length (without the marker)
        'E', 'x', 'i', 'f', 0, 0,                       // Exif header
        'M', 'M', 0, 42, 0, 0, 0, 8,                    // big-endian TIFF header, IFD at 8
        0, 1,                                           // one entry
        0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, // orientation, SHORT, 1 value
        0, 0, 0, 0                                      // no next IFD
    };
    int at = 2;
    if ((jpeg[2] & 0xFF) == 0xFF && (jpeg[3] & 0xFF) == 0xE0) {
      at += 2 + (((jpeg[4] & 0xFF) << 8) | (jpeg[5] & 0xFF));
    }
    byte[] result = new byte[jpeg.length + app1.length];
    System.arraycopy(jpeg, 0, result, 0, at);
    System.arraycopy(app1, 0, result, at, app1.length);
    System.arraycopy(jpeg, at, result, at + app1.length, jpeg.length - at);
    return result;
  }
}
