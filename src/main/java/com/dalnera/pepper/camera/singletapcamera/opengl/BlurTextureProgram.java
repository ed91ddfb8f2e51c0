/*
 * Compiles a GLES 2.0 program that blurs a texture along one axis per draw, using a nine-tap
 * weighted kernel in the fragment shader. The constructor picks the external OES or the 2D sampler
 * shader from the TextureType, links it and caches every attribute and uniform location. setBlurX
 * and setBlurSize only store values, and draw uploads them on each call along with the matrices
 * and vertex buffers before drawing a triangle strip. A full blur takes two draws, one per axis,
 * with the first draw's output bound as the second draw's input. release deletes the program, and
 * draw must not be called after it.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class BlurTextureProgram implements RenderStage {
  private final static Class<BlurTextureProgram> TAG = BlurTextureProgram.class;

  /**
   * Both fragment shaders use this vertex shader. Positions go through uMVPMatrix and texture
   * coordinates through uTexMatrix, and only x and y of the result reach the fragment stage.
   */
  private final static String VERTEX_SHADER =
      "uniform mat4 uMVPMatrix;\n" +
      "uniform mat4 uTexMatrix;\n" +
      "attribute vec4 aPosition;\n" +
      "attribute vec4 aTextureCoord;\n" +
      "varying vec2 vTextureCoord;\n" +
      "void main() {\n" +
      "    gl_Position = uMVPMatrix * aPosition;\n" +
      "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
      "}\n";

  /** Fragment shader that renders the TEXTURE_EXTERNAL extension texture. */
  private final static String FRAGMENT_SHADER_EXT =
      "#extension GL_OES_EGL_image_external : require\n" +
      "precision mediump float;\n" +
      "varying vec2 vTextureCoord;\n" +
      "uniform samplerExternalOES sTexture;\n" +
      "uniform bool uBlurX;\n" +
      "uniform float uBlurSize;\n" +
      "void main(void) {\n" +
          "   vec4 sum = vec4(0.0);\n" +
          "   if (uBlurX) {\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - 4.0*uBlurSize, vTextureCoord.y)) * 0.05;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - 3.0*uBlurSize, vTextureCoord.y)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - 2.0*uBlurSize, vTextureCoord.y)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - uBlurSize, vTextureCoord.y)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y)) * 0.16;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + uBlurSize, vTextureCoord.y)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + 2.0*uBlurSize, vTextureCoord.y)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + 3.0*uBlurSize, vTextureCoord.y)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + 4.0*uBlurSize, vTextureCoord.y)) * 0.05;\n" +
          "   } else {\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - 4.0*uBlurSize)) * 0.05;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - 3.0*uBlurSize)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - 2.0*uBlurSize)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - uBlurSize)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y)) * 0.16;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + uBlurSize)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + 2.0*uBlurSize)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + 3.0*uBlurSize)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + 4.0*uBlurSize)) * 0.05;\n" +
          "   }\n" +
          "   gl_FragColor = sum;\n" +
          "}";


  /** Fragment shader that renders the TEXTURE_2D texture. */
  private final static String FRAGMENT_SHADER_2D =
      "precision mediump float;\n" +
      "varying vec2 vTextureCoord;\n" +
      "uniform sampler2D sTexture;\n" +
      "uniform bool uBlurX;\n" +
      "uniform float uBlurSize;\n" +
      "void main(void) {\n" +
          "   vec4 sum = vec4(0.0);\n" +
          "   if (uBlurX) {\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - 4.0*uBlurSize, vTextureCoord.y)) * 0.05;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - 3.0*uBlurSize, vTextureCoord.y)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - 2.0*uBlurSize, vTextureCoord.y)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x - uBlurSize, vTextureCoord.y)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y)) * 0.16;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + uBlurSize, vTextureCoord.y)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + 2.0*uBlurSize, vTextureCoord.y)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + 3.0*uBlurSize, vTextureCoord.y)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x + 4.0*uBlurSize, vTextureCoord.y)) * 0.05;\n" +
          "   } else {\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - 4.0*uBlurSize)) * 0.05;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - 3.0*uBlurSize)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - 2.0*uBlurSize)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y - uBlurSize)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y)) * 0.16;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + uBlurSize)) * 0.15;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + 2.0*uBlurSize)) * 0.12;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + 3.0*uBlurSize)) * 0.09;\n" +
          "     sum += texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y + 4.0*uBlurSize)) * 0.05;\n" +
          "   }\n" +
          "   gl_FragColor = sum;\n" +
          "}";

  /**
   * Fixed at construction; it decides both the fragment shader source and textureTarget.
   */
  private final TextureType type;
  /**
   * Either GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D; draw binds the input texture to this target
   * and unbinds it at the end.
   */
  private final int textureTarget;
  /**
   * Linked program handle. A zero here makes the constructor throw, and release sets it to -1.
   */
  private int program;
  /**
   * Attribute and uniform locations are looked up once in the constructor and reused by every
   * draw.
   */
  private int positionHandle;
  private int texCoordHandle;
  private int mvpMatrixHandle;
  private int texMatrixHandle;
  private int blurXHandle;
  private int blurSizeHandle;
  /**
   * Chooses the sampling axis: true offsets the taps along x, false along y.
   */
  private boolean blurX;
  /**
   * Step between taps, in texture coordinates. The shader samples at -4 to +4 steps with weights
   * 0.05, 0.09, 0.12, 0.15 and 0.16 at the center, mirrored on the other side, which sum to 0.98.
   * With a step of 0.005 the taps reach 0.02 to either side, about 5.4 texels on a 270-wide
   * texture.
   */
  private float blurSize;

  /**
   * Makes GL calls, so it must run on a thread with a current EGL context. A failed program
   * creation throws a RuntimeException.
   */
  public BlurTextureProgram(TextureType type) {
    this.type = type;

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

    // A zero handle is taken as a failed compile or link.
    if (program == 0) {
      throw new RuntimeException("Unable to create program");
    }

    com.facebook.debug.log.BLog.info(TAG, "Created program " + program);

    // get locations of attributes and uniforms
    positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
    // glGetAttribLocation and glGetUniformLocation return -1 for names that are missing from the
    // linked program or unused by it, so every name here must match the shader sources.
    GlUtil.checkLocation(positionHandle, "aPosition");
    texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
    GlUtil.checkLocation(texCoordHandle, "aTextureCoord");
    mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    GlUtil.checkLocation(mvpMatrixHandle, "uMVPMatrix");
    texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
    GlUtil.checkLocation(texMatrixHandle, "uTexMatrix");
    blurXHandle = GLES20.glGetUniformLocation(program, "uBlurX");
    GlUtil.checkLocation(blurXHandle, "uBlurX");
    blurSizeHandle = GLES20.glGetUniformLocation(program, "uBlurSize");
    GlUtil.checkLocation(blurSizeHandle, "uBlurSize");
  }

  /**
   * Only stores the value; it takes effect on the next draw, which uploads it as uBlurX.
   */
  public void setBlurX(boolean blurX) {
    this.blurX = blurX;
  }

  /**
   * Only stores the value; the next draw uploads it as uBlurSize. With zero, all nine taps read
   * the same texel, so the output is the input scaled by 0.98.
   */
  public void setBlurSize(float blurSize) {
    this.blurSize = blurSize;
  }

  /**
   * Leaves program at -1, so the object cannot draw again.
   */
  @Override
  public void release() {
    com.facebook.debug.log.BLog.info(TAG, "deleting program " + program);
    GLES20.glDeleteProgram(program);
    program = -1;
  }

  /**
   * Draws vertexBufferCount vertices, starting at vertexBufferOffset, as a triangle strip. Each
   * position has numVertexCoordinates floats and each texture coordinate has two floats, with
   * strides in bytes as glVertexAttribPointer expects. The GL state set here is reset at the end
   * so that stages can be chained.
   */
  @Override
  public void draw(
      FramebufferPool drawContext,
      float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexBufferOffset,
      int vertexBufferCount, int numVertexCoordinates, int vertexStride,
      float[] texCoordMatrix, FloatBuffer texBuffer, int textureId,
      int texStride) {
    GlUtil.checkGlError("draw start");

    // Select the program.
    GLES20.glUseProgram(program);
    GlUtil.checkGlError("glUseProgram");

    // Set the texture.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // The sampler uniform is never set, so it keeps its default of unit 0; that is why unit 0 is
    // made active before the input texture is bound.
    GLES20.glBindTexture(textureTarget, textureId);

    // Set the model/view/projection matrix.
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
    GlUtil.checkGlError("glUniformMatrix4fv");

    // Set the texture matrix.
    GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texCoordMatrix, 0);
    GlUtil.checkGlError("glUniformMatrix4fv");

    // Enable the "aPosition" vertex attribute.
    GLES20.glEnableVertexAttribArray(positionHandle);
    GlUtil.checkGlError("glEnableVertexAttribArray");

    // Connect vertexBuffer to "aPosition".
    GLES20.glVertexAttribPointer(positionHandle, numVertexCoordinates,
        GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
    GlUtil.checkGlError("glVertexAttribPointer");

    // Enable the "aTextureCoord" vertex attribute.
    GLES20.glEnableVertexAttribArray(texCoordHandle);
    GlUtil.checkGlError("glEnableVertexAttribArray");

    // Connect texBuffer to "aTextureCoord".
    GLES20.glVertexAttribPointer(texCoordHandle, 2,
        GLES20.GL_FLOAT, false, texStride, texBuffer);
    GlUtil.checkGlError("glVertexAttribPointer");

    // A GLSL bool uniform is loaded through glUniform1i, with 1 for true and 0 for false.
    GLES20.glUniform1i(blurXHandle, blurX ? 1 : 0);
    GlUtil.checkGlError("glUniform1i");

    GLES20.glUniform1f(blurSizeHandle, blurSize);
    GlUtil.checkGlError("glUniform1i");


    // Draw the rect.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexBufferOffset,
        vertexBufferCount);
    GlUtil.checkGlError("glDrawArrays");

    // Done -- disable vertex array, texture, and program.
    GLES20.glDisableVertexAttribArray(positionHandle);
    // Disabling both attributes and unbinding the texture and the program leaves unit 0 and the
    // program slot empty for the next stage, which binds its own.
    GLES20.glDisableVertexAttribArray(texCoordHandle);
    GLES20.glBindTexture(textureTarget, 0);
    GLES20.glUseProgram(0);
  }
}
