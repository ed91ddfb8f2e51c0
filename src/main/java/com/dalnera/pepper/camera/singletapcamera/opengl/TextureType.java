/*
 * Selects whether a program samples a GL_TEXTURE_2D or an external OES texture.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

public enum TextureType {
  TEXTURE_2D,
  TEXTURE_EXT,
}
