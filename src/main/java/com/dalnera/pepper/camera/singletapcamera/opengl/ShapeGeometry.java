/*
 * Supplies the buffers and layout numbers needed to draw one DrawShape as a triangle strip. The
 * constructor picks the coordinate arrays for the shape and wraps them in FloatBuffers through
 * GlUtil.createFloatBuffer. It then derives the vertex count and the byte strides from them. The
 * getters only return these values, which are fixed after construction.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates of a shape, drawn as a triangle strip. FULL_RECTANGLE covers the
 * whole -1..1 clip space and the whole 0..1 texture.
 */
public class ShapeGeometry {
  private static final int SIZEOF_FLOAT = 4;

  /**
   * The corner order bottom-left, bottom-right, top-left, top-right makes a strip of two triangles
   * covering the square, and the texture coordinates below must follow the same order so each
   * corner maps to the matching texture corner.
   */
  private static final float[] FULL_RECTANGLE_COORDS = {
      -1.0f, -1.0f,   // bottom left
      1.0f, -1.0f,    // bottom right
      -1.0f, 1.0f,    // top left
      1.0f, 1.0f,     // top right
  };
  private static final float[] FULL_RECTANGLE_TEX_COORDS = {
      0.0f, 0.0f,     // bottom left
      1.0f, 0.0f,     // bottom right
      0.0f, 1.0f,     // top left
      1.0f, 1.0f      // top right
  };

  private final FloatBuffer vertexArray;
  private final FloatBuffer texCoordArray;
  private final int vertexCount;
  private final int coordsPerVertex;
  private final int vertexStride;
  private final int texCoordStride;

  public ShapeGeometry(DrawShape shape) {
    switch (shape) {
      case FULL_RECTANGLE:
        vertexArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
        coordsPerVertex = 2;
        // Each vertex takes two floats, so the eight floats give 8 / 2 = 4 vertices, the four
        // corners of the strip.
        vertexCount = FULL_RECTANGLE_COORDS.length / coordsPerVertex;
        break;
      default:
        // Any DrawShape constant without a case here fails at construction, before any final field
        // is left unset.
        throw new RuntimeException("Unhandled shape " + shape);
    }
    // Strides are in bytes, as glVertexAttribPointer expects; texture coordinates are two floats.
    vertexStride = coordsPerVertex * SIZEOF_FLOAT;
    // With two floats per vertex, both strides come to 2 * 4 = 8 bytes.
    texCoordStride = 2 * SIZEOF_FLOAT;
  }

  public FloatBuffer getVertexArray() {
    return vertexArray;
  }

  public FloatBuffer getTexCoordArray() {
    return texCoordArray;
  }

  public int getVertexCount() {
    return vertexCount;
  }

  public int getCoordsPerVertex() {
    return coordsPerVertex;
  }

  public int getVertexStride() {
    return vertexStride;
  }

  public int getTexCoordStride() {
    return texCoordStride;
  }
}
