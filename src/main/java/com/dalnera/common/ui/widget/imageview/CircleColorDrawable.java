/*
 * Drawable that fills its bounds rectangle with one color, kept in a CircleColorState that holds
 * both the base color and the color after setAlpha. setAlpha scales the base alpha rather than
 * replacing it, and setColor resets both colors. inflate reads the IgColorDrawable color
 * attribute, and getConstantState hands out the state object itself.
 */
package com.dalnera.common.ui.widget.imageview;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CircleColorDrawable extends Drawable {

  private final Paint paint = new Paint();
  private CircleColorState state;

  public CircleColorDrawable() {
    this(null);
  }

  public CircleColorDrawable(int color) {
    this(null);
    setColor(color);
  }

  CircleColorDrawable(CircleColorState state) {
    this.state = new CircleColorState(state);
  }

  @Override
  public int getChangingConfigurations() {
    return super.getChangingConfigurations() | state.changingConfigurations;
  }

  @Override
  public void draw(Canvas canvas) {
    // A fully transparent color skips drawing.
    if (state.color >>> 24 != 0) {
      paint.setColor(state.color);
      canvas.drawRect(getBounds(), paint);
    }
  }

  public int getColor() {
    return state.color;
  }

  public void setColor(int color) {
    // Comparing originalColor as well means setting the same color undoes an earlier setAlpha
    // fade; invalidation happens before the new color is stored.
    if (state.originalColor != color || state.color != color) {
      invalidateSelf();
      state.originalColor = state.color = color;
    }
  }

  @Override
  public int getAlpha() {
    return state.color >>> 24;
  }

  @Override
  public void setAlpha(int alpha) {
    // Scale the alpha to the range 0..256
    alpha += alpha >> 7;
    final int baseAlpha = state.originalColor >>> 24;
    final int useAlpha = (baseAlpha * alpha) >> 8;
    final int oldColor = state.color;
    // Shifting left then unsigned right by 8 strips the alpha byte, keeping originalColor's RGB.
    state.color = (state.originalColor << 8 >>> 8) | (useAlpha << 24);
    if (oldColor != state.color) {
      invalidateSelf();
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    // Don't support this
  }

  @Override
  public int getOpacity() {
    switch ((state.color >>> 24)) {
      case 255:
        return PixelFormat.OPAQUE;
      case 0:
        return PixelFormat.TRANSPARENT;
      default:
        return PixelFormat.TRANSLUCENT;
    }
  }

  @Override
  public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {
    super.inflate(r, parser, attrs);

    TypedArray attributes = r.obtainAttributes(attrs, R.styleable.IgColorDrawable);
    int color = state.originalColor;
    color = attributes.getColor(R.styleable.IgColorDrawable_color, color);
    state.originalColor = state.color = color;
    attributes.recycle();
  }

    @Override
    public Drawable.ConstantState getConstantState() {
        // Folds the current changing configurations into the state before handing it out.
        state.changingConfigurations = getChangingConfigurations();
        return state;
    }
}
