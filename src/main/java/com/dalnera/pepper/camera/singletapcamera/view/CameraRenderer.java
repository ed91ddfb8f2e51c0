/*
 * Renders camera frames on the GL thread. The camera writes into a SurfaceTexture backed by an
 * external OES texture. Each frame is drawn through a RenderPipeline holding the current filter,
 * then through a TrailEffect overlay. Surface callbacks create and size the GL objects,
 * onFrameAvailable arms drawing, and releaseResources tears them down, after which
 * onSurfaceCreated must run again. A centered crop in the texture matrix fits the preview's aspect
 * ratio to the surface, and captureBitmap reuses the same pipeline to read back a small thumbnail.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.dalnera.pepper.camera.singletapcamera.util.CameraHelper;
import com.dalnera.pepper.camera.singletapcamera.util.ScaleFactor;
import com.dalnera.pepper.camera.singletapcamera.opengl.DrawContext;
import com.dalnera.pepper.camera.singletapcamera.opengl.DrawShape;
import com.dalnera.pepper.camera.singletapcamera.opengl.FramebufferPool;
import com.dalnera.pepper.camera.singletapcamera.opengl.GlUtil;
import com.dalnera.pepper.camera.singletapcamera.opengl.RenderPipeline;
import com.dalnera.pepper.camera.singletapcamera.opengl.RenderTarget;
import com.dalnera.pepper.camera.singletapcamera.opengl.ShapeGeometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
  private RenderPipeline filter;
  private int previewHeight;
  private int previewWidth;
  private ScaleFactor scale;
  final CameraPreviewView view;
  private boolean previewSizeChanged;
  /**
   * Set by onFrameAvailable and cleared only in releaseResources, so once the first frame arrives
   * every draw call updates the texture.
   */
  private boolean frameReady;
  private int surfaceHeight;
  private int surfaceWidth;
  TrailEffect trailEffect;
  private int textureId;
  private final float[] textureMatrix;
  private final float[] projectionMatrix;
  private FramebufferPool framebufferPool;
  private DrawContext textureDrawer;
  SurfaceTexture surfaceTexture;
  private FilterType filterType;

  CameraRenderer(CameraPreviewView view) {
    this.textureMatrix = new float[16];
    this.projectionMatrix = new float[16];
    this.filterType = FilterType.NO_FILTER;
    this.view = view;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    this.filter = new RenderPipeline(FilterType.createFilter(this.filterType));
    // SurfaceTexture needs a texture on the external OES target.
    this.textureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    this.surfaceTexture = new SurfaceTexture(this.textureId);
    this.surfaceTexture.setOnFrameAvailableListener(this);
    this.framebufferPool = new FramebufferPool();
    this.trailEffect = new TrailEffect(this.framebufferPool);
    this.textureDrawer = new DrawContext(new ShapeGeometry(DrawShape.FULL_RECTANGLE));
    this.textureDrawer.setTextureId(this.textureId);
    // Starts the hand-off of the texture to the UI thread; if no camera has been attached yet,
    // nothing happens there.
    refreshTexture();
    if (this.view.listener != null) {
      this.view.listener.onSurfaceCreated();
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    gl.glViewport(0, 0, width, height);
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    this.framebufferPool.resize(this.surfaceWidth, this.surfaceHeight);
    // Maps x from 0 to width and y from 0 to height into clip space, so the trail overlay draws in
    // pixel coordinates with y growing upward.
    Matrix.orthoM(this.projectionMatrix, 0, 0.0F, width, 0.0F, height, -1F, 1.0F);
    updateScale();
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    if (this.frameReady) {
      // updateTexImage latches the newest camera image into the OES texture and must run on the
      // thread that owns the GL context.
      this.surfaceTexture.updateTexImage();
      // Only setPreviewSize sets previewSizeChanged, so the scale is recomputed here after a preview
      // size change.
      if (this.previewSizeChanged) {
        updateScale();
        this.previewSizeChanged = false;
      }
      this.surfaceTexture.getTransformMatrix(this.textureMatrix);
      // Translating, scaling and translating back scales texture coordinates about the centre
      // (0.5, 0.5); a scale of 0.8 maps 0..1 to 0.1..0.9 and keeps the middle 80% of the image.
      Matrix.translateM(this.textureMatrix, 0, 0.5F, 0.5F, 0.0F);
      Matrix.scaleM(this.textureMatrix, 0, this.scale.scaleX, this.scale.scaleY, 1.0F);
      Matrix.translateM(this.textureMatrix, 0, -0.5F, -0.5F, 0.0F);
      this.filter.draw(this.framebufferPool, this.textureId, this.textureMatrix);
      this.trailEffect.draw(this.textureDrawer, this.filter.getRenderer(), this.textureMatrix,
          this.projectionMatrix);
    }
  }

  // Renders a small, unfiltered and vertically flipped copy of the current frame.
  final Bitmap captureBitmap() {
    // Integer math makes each side one eighth of the surface, rounded down to a multiple of 4:
    // 1080x1920 gives 1080/32=33, 33*4=132 and 1920/32=60, 60*4=240, so 132x240; a side under 32
    // pixels gives 0.
    int width = this.surfaceWidth / 32 * 4;
    int height = this.surfaceHeight / 32 * 4;
    RenderTarget target = this.framebufferPool.obtain(width, height);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebufferId);
    GlUtil.checkGlError("glBindFrameBuffer");
    GLES20.glViewport(0, 0, width, height);
    FilterType previousFilterType = this.filterType;
    // Switches to no filter for the read-back and back again at the end; each switch builds a new
    // filter renderer when the type differs.
    setFilterType(FilterType.NO_FILTER);
    float matrix[] = new float[16];
    System.arraycopy(this.textureMatrix, 0, matrix, 0, 16);
    // Negative y scale about the centre flips rows, since glReadPixels returns the bottom row
    // first while a Bitmap stores the top row first.
    Matrix.translateM(matrix, 0, 0.5F, 0.5F, 0.0F);
    Matrix.scaleM(matrix, 0, 1.0F, -1F, 1.0F);
    Matrix.translateM(matrix, 0, -0.5F, -0.5F, 0.0F);
    this.filter.draw(this.framebufferPool, this.textureId, matrix);
    GlUtil.checkGlError("drawThumbnail");
    // Four bytes per pixel for GL_RGBA unsigned bytes, the same byte layout ARGB_8888 uses in
    // copyPixelsFromBuffer.
    ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.position(0);
    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    GlUtil.checkGlError("readPixels");
    buffer.rewind();
    // Restores the full-surface viewport and the default framebuffer, so the next onDrawFrame
    // draws on screen again.
    GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    this.framebufferPool.recycle(target);
    setFilterType(previousFilterType);
    Bitmap bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(buffer);
    return bitmap;
  }

  private void updateScale() {
    float aspectRatio;
    // The ratio is long side over short side whatever the orientation: 1920x1080 and 1080x1920
    // both give about 1.778. With float division, zero sizes before setPreviewSize give NaN or
    // Infinity instead of an exception.
    if (this.previewHeight > this.previewWidth) {
      aspectRatio = (float) this.previewHeight / (float) this.previewWidth;
    } else {
      aspectRatio = (float) this.previewWidth / (float) this.previewHeight;
    }
    ScaleFactor factor =
        CameraHelper.computeScaleFactor(this.surfaceWidth, this.surfaceHeight,
            aspectRatio);
    // Stores the reciprocal of the helper's factor for use in texture space; a factor of 1.25
    // becomes a scale of 0.8.
    this.scale =
        new ScaleFactor(1.0F / factor.scaleX,
            1.0F / factor.scaleY);
  }

  @Override
  public void onFrameAvailable(SurfaceTexture texture) {
    this.frameReady = true;
  }

  final void releaseResources() {
    // Each resource is null-checked and nulled, so a repeated call skips what is already released.
    if (this.surfaceTexture != null) {
      this.surfaceTexture.release();
      this.surfaceTexture.setOnFrameAvailableListener(null);
      this.surfaceTexture = null;
    }
    if (this.filter != null) {
      this.filter.clearRenderer(false);
      this.filter = null;
    }
    if (this.framebufferPool != null) {
      this.framebufferPool.releaseAll();
      this.framebufferPool = null;
    }
    this.frameReady = false;
  }

  final void setPreviewSize(int width, int height) {
    this.previewWidth = width;
    this.previewHeight = height;
    // Only records the size; updateScale runs at the next drawn frame.
    this.previewSizeChanged = true;
  }

  public void refreshTexture() {
    if (this.surfaceTexture != null) {
      this.view.post(new PreviewTextureRunnable(this));
    }
  }

  public void tapFocus(int x, int y, TrailFrameListener listener) {
    // The trail starts at the surface centre and ends at the tap, with y flipped from a top-left
    // origin to GL's bottom-left; on a 1920-high surface a tap at y=100 becomes 1820.
    this.trailEffect.startTrail(0.5F * (float) this.surfaceWidth, 0.5F * (float) this.surfaceHeight,
        1.0F * (float) x, (float) this.surfaceHeight - 1.0F * (float) y,
        this.surfaceWidth, this.surfaceHeight, listener);
  }

  public void setFilterType(FilterType filterType) {
    // Without a pipeline, only the type is stored for onSurfaceCreated to use; an unchanged type
    // keeps the current renderer.
    if (this.filter != null && this.filterType != filterType) {
      this.filter.setRenderer(FilterType.createFilter(filterType));
    }
    this.filterType = filterType;
  }
}
