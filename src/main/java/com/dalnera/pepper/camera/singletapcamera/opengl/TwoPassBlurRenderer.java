/*
 * Draws a texture blurred, working at a quarter of the pool's size. The input is first copied into
 * target A through a filter for external textures, which applies the caller's matrices. Two
 * iterations then each run a horizontal pass from A into B and a vertical pass from B into A. A is
 * finally drawn to the default framebuffer at the full viewport, and both targets go back to the
 * pool. Sizes come from the pool, so resize must already have been called with the output size.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class TwoPassBlurRenderer implements RenderStage {
  private final ExternalTextureFilter externalDrawer = new ExternalTextureFilter(TextureFilterType.TEXTURE_EXT);
  private final ExternalTextureFilter textureDrawer = new ExternalTextureFilter(TextureFilterType.TEXTURE_2D);

  private final BlurTextureProgram blurProgram = new BlurTextureProgram(TextureType.TEXTURE_2D);

  @Override
  public void draw(
      FramebufferPool context, float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexBufferOffset,
      int vertexCount, int numVertexCoordinates, int vertexStride, float[] texCoordMatrix, FloatBuffer texBuffer,
      int textureId, int texStride) {
    // Uses integer division: a 1080x1920 pool gives 270x480 targets, and any side under 4 pixels
    // gives 0.
    int blurDivider = 4;
    int targetWidth = context.getWidth() / blurDivider;
    int targetHeight = context.getHeight() / blurDivider;

    GLES20.glViewport(0, 0, targetWidth, targetHeight);

    // Two targets are needed because a pass cannot read the texture it writes. obtain clears the
    // slot it takes, so a and b are never the same target.
    RenderTarget a = context.obtain(targetWidth, targetHeight);
    RenderTarget b = context.obtain(targetWidth, targetHeight);

    // Write directly to texture A.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, a.framebufferId);
    // Only this pass uses the caller's MVP and texture matrices, so any transform of the input is
    // applied once; the later passes use the identity for both.
    externalDrawer.draw(
        context, mvpMatrix, vertexBuffer, vertexBufferOffset, vertexCount, numVertexCoordinates, vertexStride,
        texCoordMatrix, texBuffer, textureId, texStride);

    // Each iteration blurs A across both axes and leaves the result back in A.
    int iterations = 2;
    // In texture coordinates, so at 270 pixels wide one step is about 1.35 texels.
    float blurSize = 0.005f;

    for (int i = 0; i < iterations; ++i) {
      // Write to texture B (reading from A).
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, b.framebufferId);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, a.textureId);

      blurProgram.setBlurSize(blurSize);
      blurProgram.setBlurX(true);
      blurProgram.draw(
          context, GlUtil.identityMatrix, vertexBuffer, vertexBufferOffset, vertexCount, numVertexCoordinates, vertexStride,
          GlUtil.identityMatrix, texBuffer,
          a.textureId, texStride);

      // Write to texture A (reading from B).
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, a.framebufferId);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, b.textureId);

      blurProgram.setBlurSize(blurSize);
      blurProgram.setBlurX(false);
      blurProgram.draw(
          context, GlUtil.identityMatrix, vertexBuffer, vertexBufferOffset, vertexCount, numVertexCoordinates, vertexStride,
          GlUtil.identityMatrix, texBuffer,
          b.textureId, texStride);
    }

    // Reset the viewport, and write to the screen one more time.
    GLES20.glViewport(0, 0, context.getWidth(), context.getHeight());
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, a.textureId);
    textureDrawer.draw(
        context, GlUtil.identityMatrix, vertexBuffer, vertexBufferOffset, vertexCount, numVertexCoordinates,
        vertexStride, GlUtil.identityMatrix, texBuffer,
        a.textureId, texStride);

    // Return the targets to the pool.
    context.recycle(b);
    context.recycle(a);
  }

  /**
   * Frees only the three programs; the render targets belong to the pool.
   */
  @Override
  public void release() {
    blurProgram.release();
    externalDrawer.release();
    textureDrawer.release();
  }
}
