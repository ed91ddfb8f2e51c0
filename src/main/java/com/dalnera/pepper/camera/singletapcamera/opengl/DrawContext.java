/*
 * Holds one shape's texture id and transform. On each draw it builds the model matrix, multiplies
 * it by the caller's projection, and hands the shape's vertex and texture-coordinate data to the
 * given stage. The setters only store values, so they take effect on the next draw.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import android.opengl.Matrix;

/**
 * Places a shape on the surface and draws it with a stage. Translation and scale are in pixels of
 * the projection the caller passes, rotation in degrees about the shape's centre; the shape is
 * scaled first, then rotated, then moved.
 */
public class DrawContext {
  private final ShapeGeometry shape;
  private final float[] modelMatrix = new float[16];
  private final float[] mvpMatrix = new float[16];
  private int textureId;
  private float translateX;
  private float translateY;
  private float rotation;
  private float scaleX = 1.0f;
  /**
   * Scale defaults to 1, and translation and rotation to 0, so an untouched context draws the
   * shape exactly as its geometry defines it.
   */
  private float scaleY = 1.0f;

  public DrawContext(ShapeGeometry shape) {
    this.shape = shape;
  }

  public void setTextureId(int textureId) {
    this.textureId = textureId;
  }

  public void setTranslation(float x, float y) {
    translateX = x;
    translateY = y;
  }

  public void setRotation(float degrees) {
    rotation = degrees;
  }

  public void setScale(float x, float y) {
    scaleX = x;
    scaleY = y;
  }

  /**
   * The texture matrix comes first, then the projection; the model-view-projection matrix given to
   * the stage is projection x translation x rotation x scale.
   */
  public void draw(FramebufferPool pool, RenderStage stage, float[] texMatrix, float[] projection) {
    // The model matrix is rebuilt from identity on every draw, so transforms never accumulate.
    // Both matrix arrays are reused, so draws on one instance must not overlap.
    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.translateM(modelMatrix, 0, translateX, translateY, 0.0f);
    Matrix.rotateM(modelMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
    // With scale (2, 2), rotation 90 and translation (100, 50), vertex (1, 0) becomes (2, 0), then
    // (0, 2), then (100, 52).
    Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1.0f);
    Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelMatrix, 0);
    stage.draw(
        pool,
        mvpMatrix,
        shape.getVertexArray(), /*vertexBufferOffset*/ 0,
        shape.getVertexCount(),
        shape.getCoordsPerVertex(),
        shape.getVertexStride(),
        texMatrix,
        shape.getTexCoordArray(),
        textureId,
        shape.getTexCoordStride());
  }
}
