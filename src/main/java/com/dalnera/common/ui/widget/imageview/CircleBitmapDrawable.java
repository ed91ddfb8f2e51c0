/*
 * Drawable that paints a bitmap clipped to a circle. A clamped BitmapShader on an anti-aliased
 * paint fills the largest centered circle that fits the bounds, while the intrinsic size is the
 * bitmap's own.
 */
package com.dalnera.common.ui.widget.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
  private final Bitmap bitmap;

  protected final Paint paint;
  protected final RectF oval;

  public CircleBitmapDrawable(Bitmap bitmap) {
    this.bitmap = bitmap;
    oval = new RectF();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The shader maps bitmap pixels from the canvas origin, so the bitmap is not scaled to the
    // bounds.
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
  }

  @Override
  public int getIntrinsicWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return bitmap.getHeight();
  }

  @Override
  public void draw(Canvas canvas) {
    oval.set(getBounds());
    // Insets the longer side by half the difference at each end to get a centered square, e.g.
    // bounds of 100x60 are inset 20 on the left and right to give 60x60.
    if (oval.height() > oval.width()) {
      oval.inset(0, (oval.height() - oval.width()) / 2);
    } else if (oval.height() < oval.width()) {
      oval.inset((oval.width() - oval.height()) / 2, 0);
    }
    canvas.drawOval(oval, paint);
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
