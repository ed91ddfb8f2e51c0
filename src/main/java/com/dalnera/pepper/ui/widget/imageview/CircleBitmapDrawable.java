/*
 * Draws the inherited paint as an oval filling the canvas clip bounds, recomputing the inherited
 * oval rectangle on every draw call.
 */
package com.dalnera.pepper.ui.widget.imageview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;

@TargetApi(14)
public class CircleBitmapDrawable
    extends com.dalnera.common.ui.widget.imageview.CircleBitmapDrawable {

  public CircleBitmapDrawable(Bitmap bitmap) {
    super(bitmap);
  }

  @Override
  public void draw(Canvas canvas) {
    oval.set(canvas.getClipBounds());
    canvas.drawOval(oval, paint);
  }
}
