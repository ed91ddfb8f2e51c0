/*
 * Registers itself as its own SurfaceHolder callback in every constructor, so surfaceChanged keeps
 * surfaceWidth and surfaceHeight current. The created and destroyed callbacks do nothing.
 * setPreviewSize does not resize anything directly; it posts a PreviewLayoutRunnable holding this
 * view and the requested size.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The recorder's own preview surface below Jelly Bean. It remembers its surface size, and
 * setPreviewSize enlarges and centres it so a preview of that size covers it.
 */
public class CameraPreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * These stay zero until the first surfaceChanged call and are package-private so code in this
   * package can read them.
   */
  int surfaceWidth;
  int surfaceHeight;

  public CameraPreviewSurfaceView(Context context) {
    super(context);
    // Without this registration surfaceChanged would never run and the stored size would stay
    // zero.
    getHolder().addCallback(this);
  }

  public CameraPreviewSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getHolder().addCallback(this);
  }

  public CameraPreviewSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    getHolder().addCallback(this);
  }

  /** Posted, so the layout change runs on the UI thread after the current pass. */
  public void setPreviewSize(int width, int height) {
    post(new PreviewLayoutRunnable(this, width, height));
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Runs on every size or format change, so the fields always hold the latest reported surface
    // size.
    surfaceWidth = width;
    surfaceHeight = height;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }
}
