/*
 * A Drawable that fills its bounds with a bitmap clipped to a rounded rectangle. Drawing goes
 * through an anti-aliased paint whose shader is the bitmap. onBoundsChange copies the bounds into
 * the rectangle, and draw fills it using the corner radius fixed at construction. Alpha and colour
 * filter changes are applied to that shared paint.
 */
package com.dalnera.pepper.ui.widget.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

class RoundedBitmapDrawable extends Drawable {
  final RoundedCornerImageView view;
  private final Paint paint;
  private final BitmapShader shader;
  private final RectF rect = new RectF();
  private float radius;

  RoundedBitmapDrawable(final RoundedCornerImageView view, final Bitmap bitmap,
                        final float radius, final float width, final float height) {
    this.view = view;

    // The shader has no local matrix, so the bitmap is painted at its natural size from the canvas
    // origin. CLAMP repeats the edge pixels beyond the bitmap.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setShader(shader);
    this.radius = radius;
  }

  /**
   * Keeps the drawn rectangle matched to the bounds the owning view assigns.
   */
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    rect.set(bounds);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawRoundRect(rect, radius, radius, paint);
  }

  @Override
  public int getOpacity() {
    // UNKNOWN is reported because transparent rounded corners and the paint alpha make the result
    // neither fully opaque nor fully transparent.
    return PixelFormat.UNKNOWN;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }
}
