/*
 * An image view showing a bitmap that the user can zoom with a pinch and pan with a drag. Both
 * gestures build up changes in one Matrix, tracked alongside a separate scale value.
 * clampTranslation applies that matrix to the view after each change. fitToBitmap derives the
 * scale limits from the view and bitmap sizes and resets the matrix. It runs on a new bitmap and
 * on a size change. Touch handling only runs once a drawable is set, the scale type is MATRIX and
 * the view has been laid out.
 */
package com.dalnera.pepper.ui.widget.imageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dalnera.common.ui.widget.imageview.CircularImageView;

/**
 * CircularImageView together with pinch-zoom and panning gestures.
 */
@TargetApi(11)
public class PanAndZoomImageView extends CircularImageView
    implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

  private ScaleGestureDetector scaleDetector;

  /**
   * Scale and translation accumulated across gestures; only clampTranslation passes it to
   * setImageMatrix.
   */
  private final Matrix matrix = new Matrix();
  private float[] matrixValues = new float[9];

  /**
   * minScale is the smallest scale at which the bitmap covers the whole view, and maxScale is
   * three times that. Both are set in fitToBitmap.
   */
  private float minScale, maxScale;
  /**
   * This mirrors the matrix's uniform scale so the translation bounds can be computed without
   * reading the matrix back.
   */
  private float scale = 1.f;

  private boolean isDragging;

  private float lastX;
  private float lastY;

  private int activePointerId = MotionEvent.INVALID_POINTER_ID;

  public PanAndZoomImageView(Context context) {
    super(context);
    initDetector();
  }

  public PanAndZoomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDetector();
  }

  public PanAndZoomImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initDetector();
  }

  private void initDetector() {
    scaleDetector = new ScaleGestureDetector(getContext(), this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return onTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if (!canTransform()) {
      return super.onTouchEvent(event);
    }

    scaleDetector.onTouchEvent(event);

    int action = event.getAction() & MotionEvent.ACTION_MASK;
    // A DOWN event, or any event while no drag is tracked, starts tracking from the first pointer;
    // later events move, hand over or end the drag.
    if (action != MotionEvent.ACTION_DOWN && isDragging) {

      if (action == MotionEvent.ACTION_MOVE) {

        int pointerIndex = event.findPointerIndex(activePointerId);

        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        // For example, a finger moving from (100, 50) to (110, 45) shifts the image by (10, -5)
        // before the shift is clamped to the allowed range.
        matrix.postTranslate(x - lastX, y - lastY);
        clampTranslation();

        lastX = x;
        lastY = y;
      }
      else if (action == MotionEvent.ACTION_POINTER_UP) {

        // Decode which pointer lifted from the index bits packed into the action value.
        int pointerIndex =
            (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        int id = event.getPointerId(pointerIndex);

        if (id == activePointerId) {

          // When the tracked finger lifts, the drag continues with the other finger. Index 1 is
          // used if index 0 lifted, and index 0 otherwise, with the last position reset so the
          // image does not jump.
          int newIndex = pointerIndex == 0 ? 1 : 0;

          lastX = event.getX(newIndex);
          lastY = event.getY(newIndex);

          activePointerId = event.getPointerId(newIndex);
        }
      }
      else if (action == MotionEvent.ACTION_CANCEL
          || action == MotionEvent.ACTION_UP) {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        isDragging = false;
      }
    } else {
      // A new gesture starts, or a move arrived without a preceding down
      activePointerId = event.getPointerId(0);
      lastX = event.getX(0);
      lastY = event.getY(0);

      isDragging = true;
    }

    return true;
  }

  /**
   * When this is false, touches fall through to the plain ImageView handling and the matrix is
   * left alone.
   */
  private boolean canTransform() {
    return getDrawable() != null
        && getScaleType() == ScaleType.MATRIX
        && getWidth() != 0;
  }

  /**
   * This is the view width minus the scaled image width, and it is the lowest allowed x
   * translation. For example, a 400 px view showing a 300 px image at scale 2 gives 400 - 600 =
   * -200, so x stays between -200 and 0.
   */
  private float getTranslatableWidth() {
    return getWidth() - getDrawable().getIntrinsicWidth() * scale;
  }

  private float getTranslatableHeight() {
    return getHeight() - getDrawable().getIntrinsicHeight() * scale;
  }

  /**
   * The scale limits depend on the view size, so the fit is redone here. A drawable that is not a
   * CircleBitmapDrawable only resets the matrix.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {

    super.onSizeChanged(w, h, oldw, oldh);

    Bitmap bitmap = null;

    if (getDrawable() instanceof CircleBitmapDrawable) {
      bitmap = ((CircleBitmapDrawable) getDrawable()).getBitmap();
    }

    fitToBitmap(bitmap);
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    super.setImageDrawable(bitmap != null ? new CircleBitmapDrawable(bitmap) : null);

    if (getScaleType() == ScaleType.MATRIX) {
      fitToBitmap(bitmap);
    }
  }

  /**
   * Example: a 400x300 view and a 200x200 bitmap give minScale max(2, 1.5) = 2 and maxScale 6. The
   * scaled image is 400x400, so translating by (0, -50) centres it. A bitmap larger than the view
   * keeps scale 1 rather than shrinking to minScale.
   */
  private void fitToBitmap(Bitmap bitmap) {
    matrix.reset();

    if (bitmap != null) {

      minScale = Math.max(getWidth() * 1.f / bitmap.getWidth(), getHeight() * 1.f / bitmap.getHeight());
      maxScale = minScale * 3.f;

      scale = Math.max(minScale, 1.f);
      matrix.postScale(scale, scale);

      matrix.postTranslate(getTranslatableWidth() / 2.f, getTranslatableHeight() / 2.f);

      clampTranslation();
    }
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    // Only plain colours are accepted, because the colour is handed on to
    // createBackgroundDrawable.
    if (!(background instanceof ColorDrawable)) {
      throw new UnsupportedOperationException();
    }
    
    super.setBackgroundDrawable(createBackgroundDrawable(((ColorDrawable) background).getColor()));
  }

  /**
   * Pulls the translation back between the lower bound and 0 on each axis, so the image edges are
   * not dragged inside the view. The x and y axes are corrected independently.
   */
  private void clampTranslation() {

    matrix.getValues(matrixValues);
    float transX = matrixValues[Matrix.MTRANS_X];
    float transY = matrixValues[Matrix.MTRANS_Y];

    if (transX > 0) {
      matrix.postTranslate(-transX, 0);
    } else if (transX < getTranslatableWidth()) {
      matrix.postTranslate(getTranslatableWidth() - transX, 0);
    }

    if (transY > 0) {
      matrix.postTranslate(0, -transY);
    } else if (transY < getTranslatableHeight()) {
      matrix.postTranslate(0, getTranslatableHeight() - transY);
    }

    setImageMatrix(matrix);
  }

  /**
   * The factor is clamped so the new scale stays within [minScale, maxScale], keeping the matrix
   * and the scale field equal. Example: scale 5, maxScale 6 and a factor of 1.5 would give 7.5, so
   * the factor becomes 1.2 and scale becomes 6.
   */
  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float scaleDiff = detector.getScaleFactor();
    if (scale * scaleDiff > maxScale) {
      scaleDiff = maxScale / scale;
      scale = maxScale;
    } else if (scale * scaleDiff < minScale) {
      scaleDiff = minScale / scale;
      scale = minScale;
    } else {
      scale *= scaleDiff;
    }
    // Scaling about the gesture focus keeps the point between the fingers fixed on screen.
    matrix.postScale(scaleDiff, scaleDiff, detector.getFocusX(), detector.getFocusY());
    clampTranslation();
    return true;
  }

  /**
   * Returning true lets the detector go on to deliver onScale calls for this gesture.
   */
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
  }

}
