/*
 * An ImageView that shows bitmaps only through a RoundedBitmapDrawable. The corner radius comes
 * from layout attributes, or is 0 when the view is built in code. setImageBitmap is the only
 * supported way to set content. The drawable, resource and URI setters all throw, so no image can
 * bypass the rounded wrapper.
 */
package com.dalnera.pepper.ui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.R;

public class RoundedCornerImageView extends ImageView {
  private float radius;

  public RoundedCornerImageView(final Context context) {
    super(context);

    radius = 0;
  }

  public RoundedCornerImageView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    this.readAttributes(attributeSet);
  }

  public RoundedCornerImageView(final Context context, final AttributeSet attributeSet,
                                final int defStyle) {
    super(context, attributeSet, defStyle);

    this.readAttributes(attributeSet);
  }

  /**
   * getDimensionPixelOffset converts the dimension to whole pixels and gives 0 when the attribute
   * is absent. The TypedArray must be recycled after the read.
   */
  private void readAttributes(final AttributeSet attributeSet) {
    final TypedArray typedArray =
        getContext().obtainStyledAttributes(attributeSet, R.styleable.FramedRoundedCornerImageView);
    radius = typedArray.getDimensionPixelOffset(R.styleable.FramedRoundedCornerImageView_radius, 0);
    typedArray.recycle();
  }

  @Override
  public void setImageBitmap(final Bitmap bitmap) {
    // The radius is read once per call, so a bitmap keeps the radius that was in effect when it
    // was set.
    super.setImageDrawable(
        new RoundedBitmapDrawable(this, bitmap, radius, this.getWidth(), this.getHeight()));
  }

  @Override
  public void setImageDrawable(final Drawable drawable) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setImageResource(final int resid) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setImageURI(final Uri uri) {
    throw new UnsupportedOperationException();
  }
}
