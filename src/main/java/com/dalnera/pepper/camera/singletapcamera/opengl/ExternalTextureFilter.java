/*
 * Render stage that compiles one shader program, for either an external OES texture or a 2D
 * texture, and draws textured triangle strips with it. The constructor picks the texture target
 * and fragment shader, builds the program and looks up its four variable locations. draw binds the
 * texture and matrices, feeds the vertex and texture-coordinate buffers, draws, and then unbinds
 * everything. release deletes the program.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a texture unchanged: the camera's external texture (TEXTURE_EXT) or a plain 2D texture
 * (TEXTURE_2D). Same contract as BlurTextureProgram: the constructor compiles shaders, so construct
 * and draw only on a thread with a current GL context.
 */
public class ExternalTextureFilter implements RenderStage {
  /**
   * The class object itself serves as the log tag.
   */
  private static final Class<ExternalTextureFilter> TAG = ExternalTextureFilter.class;

  /**
   * Shared by both variants. Positions are multiplied by the MVP matrix, and texture coordinates
   * by the texture matrix, keeping only x and y.
   */
  private static final String VERTEX_SHADER =
      "uniform mat4 uMVPMatrix;\n" +
      "uniform mat4 uTexMatrix;\n" +
      "attribute vec4 aPosition;\n" +
      "attribute vec4 aTextureCoord;\n" +
      "varying vec2 vTextureCoord;\n" +
      "void main() {\n" +
      "    gl_Position = uMVPMatrix * aPosition;\n" +
      "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
      "}\n";

  /**
   * External textures need the OES image-external extension and the samplerExternalOES type. The
   * sampled colour is copied without change.
   */
  private static final String FRAGMENT_SHADER_EXT =
      "#extension GL_OES_EGL_image_external : require\n" +
      "precision mediump float;\n" +
      "varying vec2 vTextureCoord;\n" +
      "uniform samplerExternalOES sTexture;\n" +
      "void main() {\n" +
      "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
      "}\n";

  private static final String FRAGMENT_SHADER_2D =
      "precision mediump float;\n" +
      "varying vec2 vTextureCoord;\n" +
      "uniform sampler2D sTexture;\n" +
      "void main() {\n" +
      "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
      "}\n";

  /**
   * Must match the chosen fragment shader, because draw binds textureId to this target.
   */
  private final int textureTarget;
  private int program;
  private final int positionHandle;
  private final int texCoordHandle;
  private final int mvpMatrixHandle;
  private final int texMatrixHandle;

  public ExternalTextureFilter(TextureType type) {
    // Only TEXTURE_2D maps to the 2D variant. Every other TextureType value, including null, gets
    // the external variant.
    this(type == TextureType.TEXTURE_2D ? TextureFilterType.TEXTURE_2D : TextureFilterType.TEXTURE_EXT);
  }

  public ExternalTextureFilter(TextureFilterType type) {
    // A null type passed directly to this constructor makes the switch throw NullPointerException.
    switch (type) {
      case TEXTURE_EXT:
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        break;
      case TEXTURE_2D:
        textureTarget = GLES20.GL_TEXTURE_2D;
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        break;
      default:
        throw new RuntimeException("Unhandled type " + type);
    }
    // A program id of 0 is treated as failure, matching the value glCreateProgram returns on
    // error.
    if (program == 0) {
      throw new RuntimeException("Unable to create program");
    }
    com.facebook.debug.log.BLog.info(TAG, "Created program " + program);

    // The names looked up here must match the variable names in the shader strings above.
    positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
    GlUtil.checkLocation(positionHandle, "aPosition");
    texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
    GlUtil.checkLocation(texCoordHandle, "aTextureCoord");
    mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    GlUtil.checkLocation(mvpMatrixHandle, "uMVPMatrix");
    texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
    GlUtil.checkLocation(texMatrixHandle, "uTexMatrix");
  }

  @Override
  public void release() {
    com.facebook.debug.log.BLog.info(TAG, "deleting program " + program);
    GLES20.glDeleteProgram(program);
    // After release the program id is -1, so this instance must not draw again.
    program = -1;
  }

  /**
   * Uses texture unit 0 and draws a triangle strip; the program, texture and attribute arrays are
   * unbound again on return. The caller chooses the framebuffer and the viewport.
   */
  @Override
  public void draw(
      FramebufferPool context,
      float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexBufferOffset,
      int vertexBufferCount, int numVertexCoordinates, int vertexStride,
      float[] texCoordMatrix, FloatBuffer texBuffer, int textureId,
      int texStride) {
    GlUtil.checkGlError("draw start");
    GLES20.glUseProgram(program);
    GlUtil.checkGlError("glUseProgram");

    // Unit 0 is used because sTexture is never set, and GL sampler uniforms default to unit 0.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(textureTarget, textureId);

    // Matrices are passed untransposed, so they must be column-major, as android.opengl.Matrix
    // builds them.
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
    GlUtil.checkGlError("glUniformMatrix4fv");
    GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texCoordMatrix, 0);
    GlUtil.checkGlError("glUniformMatrix4fv");

    GLES20.glEnableVertexAttribArray(positionHandle);
    GlUtil.checkGlError("glEnableVertexAttribArray");
    // numVertexCoordinates floats per vertex fill aPosition. A missing z or w takes the GL
    // default, 0 or 1.
    GLES20.glVertexAttribPointer(positionHandle, numVertexCoordinates,
        GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
    GlUtil.checkGlError("glVertexAttribPointer");

    GLES20.glEnableVertexAttribArray(texCoordHandle);
    GlUtil.checkGlError("glEnableVertexAttribArray");
    // Texture coordinates always have two floats per vertex, with texStride bytes between
    // vertices.
    GLES20.glVertexAttribPointer(texCoordHandle, 2,
        GLES20.GL_FLOAT, false, texStride, texBuffer);
    GlUtil.checkGlError("glVertexAttribPointer");

    // Draws vertexBufferCount vertices, starting at vertex vertexBufferOffset. With 4 vertices,
    // the strip forms 2 triangles.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexBufferOffset, vertexBufferCount);
    GlUtil.checkGlError("glDrawArrays");

    // Unbinding here means the next stage, possibly with another program or texture target,
    // inherits none of this stage's bindings.
    GLES20.glDisableVertexAttribArray(positionHandle);
    GLES20.glDisableVertexAttribArray(texCoordHandle);
    GLES20.glBindTexture(textureTarget, 0);
    GLES20.glUseProgram(0);
  }
}
