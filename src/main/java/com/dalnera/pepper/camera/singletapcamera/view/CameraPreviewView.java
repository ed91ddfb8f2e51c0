/*
 * GLSurfaceView that shows the camera preview through CameraRenderer, which runs on the GL thread.
 * Most public methods wrap their work in small runnables passed to queueEvent, so renderer state
 * changes only on that thread. Starting the preview takes two hops. attachCamera queues a runnable
 * to the GL thread, and its refreshTexture posts back to the UI thread, where applyPreviewTexture
 * binds the camera to the renderer's SurfaceTexture. The camera field holds a camera only until
 * one attempt to apply it.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.io.IOException;

@TargetApi(14)
public class CameraPreviewView extends GLSurfaceView implements SurfaceHolder.Callback {
  private static final Class<?> TAG = CameraPreviewView.class;
  private Camera camera;
  PreviewSurfaceListener listener;
  final CameraRenderer renderer = new CameraRenderer(this);

  private void configureGl() {
    // GLSurfaceView throws if the client version is set after setRenderer.
    setEGLContextClientVersion(2);
    setRenderer(this.renderer);
    setRenderMode(RENDERMODE_CONTINUOUSLY);
  }

  public Rect getPreviewRect() {
    // Casts to FrameLayout.LayoutParams, so the view must sit in a FrameLayout with its params
    // already set.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
    return new Rect(params.leftMargin, params.topMargin, getWidth(), getHeight());
  }

  public void setViewportSize(int width, int height) {
    queueEvent(new SurfaceSizeRunnable(this, height, width));
  }

  public void attachCamera(Camera camera) {
    this.camera = camera;
    queueEvent(new PreviewStartRunnable(this));
  }

  public void setFilter(FilterType filterType) {
    queueEvent(new FilterChangeRunnable(this, filterType));
  }

  public void capturePreview(BitmapListener listener) {
    queueEvent(new PreviewCaptureRunnable(this, listener));
  }

  public void setPreviewDisplay(Camera camera) {
    this.camera = camera;
    // Runs on the caller's thread and does not start the preview; before onSurfaceCreated the
    // renderer has no SurfaceTexture, so null is passed.
    applyPreviewTexture(this.renderer.surfaceTexture, false);
  }

  void applyPreviewTexture(SurfaceTexture surfaceTexture, boolean startPreview) {
    if (this.camera != null) {
      try {
        this.camera.setPreviewTexture(surfaceTexture);
        if (startPreview) {
          this.camera.startPreview();
        }
      } catch (IOException e) {
        com.facebook.debug.log.BLog.warn(TAG, "Couldn't set preview display", e);
      }
      // Cleared after every attempt, whether it succeeds or throws IOException, so later calls do
      // nothing until a camera is set again.
      this.camera = null;
    }
  }

  public void releaseCamera(Camera camera) {
    this.camera = null;
    try {
      // Uses the argument rather than the field, so the camera passed in must be non-null.
      camera.setPreviewTexture(null);
    } catch (IOException ignored) {
    }
  }

  public void setCameraPreviewListener(PreviewSurfaceListener listener) {
    this.listener = listener;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    super.surfaceDestroyed(holder);
    if (this.listener != null) {
      this.listener.onSurfaceDestroyed();
    }
    this.renderer.trailEffect.clear();
  }

  @Override
  public void onPause() {
    // Queued before super.onPause, so the release is requested before the render thread is paused.
    queueEvent(new RendererReleaseRunnable(this));
    super.onPause();
  }

  public void focusAt(int x, int y, TrailFrameListener listener) {
    queueEvent(new TapFocusRunnable(this, x, y, listener));
  }

  public CameraPreviewView(Context context) {
    super(context);
    configureGl();
  }

  public CameraPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    configureGl();
  }

  public CameraPreviewView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);
    configureGl();
  }

}
