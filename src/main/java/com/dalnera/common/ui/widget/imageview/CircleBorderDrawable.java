package com.dalnera.common.ui.widget.imageview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircleBorderDrawable extends Drawable {
  private final Paint paint;
  private final RectF oval;
  private final int halfStroke;

  public CircleBorderDrawable(int strokeSize, int strokeColor) {
    this.oval = new RectF();
    // Rounds up so odd strokes stay inside; for example, a 3px stroke insets by 2.
    this.halfStroke = (strokeSize + 1) / 2;
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.paint.setColor(strokeColor);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(strokeSize);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // The stroke is centered on the oval's edge, so insetting by half its width keeps it within
    // the bounds.
    // A copy is inset, as bounds is the drawable's own stored rectangle.
    bounds = new Rect(bounds);
    bounds.left += halfStroke;
    bounds.top += halfStroke;
    bounds.right -= halfStroke;
    bounds.bottom -= halfStroke;
    oval.set(bounds);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawOval(oval, paint);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
  }

  @Override
  public void setAlpha(int alpha) {
    if (paint.getAlpha() != alpha) {
      paint.setAlpha(alpha);
      invalidateSelf();
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
