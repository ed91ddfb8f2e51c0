/*
 * Draws a texture through one replaceable RenderStage over a full-rectangle quad built once. It
 * always passes the identity MVP matrix, a vertex offset of zero and the caller's texture matrix.
 * The pipeline owns the stage: setRenderer releases the previous one, while clearRenderer releases
 * it only when asked.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

public class RenderPipeline {
  private final ShapeGeometry quad = new ShapeGeometry(DrawShape.FULL_RECTANGLE);
  private RenderStage renderer;

  public RenderPipeline(RenderStage renderer) {
    this.renderer = renderer;
  }

  /**
   * With releaseExisting false, the stage is dropped but left alive, and the caller becomes
   * responsible for releasing it.
   */
  public void clearRenderer(boolean releaseExisting) {
    if (renderer != null) {
      if (releaseExisting) {
        renderer.release();
      }

      renderer = null;
    }
  }

  public RenderStage getRenderer() {
    return renderer;
  }

  /**
   * Releases the current stage, if any, before replacing it, so the previous instance must not be
   * used afterwards.
   */
  public void setRenderer(RenderStage renderer) {
    if (this.renderer != null) {
      this.renderer.release();
    }
    this.renderer = renderer;
  }

  /**
   * A renderer must be set; after clearRenderer this call throws NullPointerException.
   */
  public void draw(FramebufferPool context, int textureId, float[] texCoordMatrix) {
    renderer.draw(
        context,
        GlUtil.identityMatrix,
        quad.getVertexArray(), /*vertexBufferOffset*/ 0,
        quad.getVertexCount(),
        quad.getCoordsPerVertex(),
        quad.getVertexStride(),
        texCoordMatrix,
        quad.getTexCoordArray(),
        textureId,
        quad.getTexCoordStride());
  }
}
