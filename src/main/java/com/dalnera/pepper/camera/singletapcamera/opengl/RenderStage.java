/*
 * Contract for one GL drawing step: draw renders a texture with the given matrices and vertex
 * data, and release frees the step's GL objects.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import java.nio.FloatBuffer;

public interface RenderStage {
  void release();

  void draw(
      FramebufferPool context, float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexBufferOffset,
      int vertexBufferCount, int numVertexCoordinates, int vertexStride, float[] texCoordMatrix,
      FloatBuffer texBuffer, int textureId, int texStride);
}
