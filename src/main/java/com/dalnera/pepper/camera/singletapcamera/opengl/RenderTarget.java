/*
 * Holds the ids of a framebuffer and its attached colour texture together with their pixel size;
 * all four values are set once in the constructor and never change.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

/**
 * A framebuffer with its colour texture attached, and the size both were made with.
 */
public class RenderTarget {
  public final int framebufferId;
  public final int textureId;
  public final int width;
  public final int height;

  public RenderTarget(int framebufferId, int textureId, int width, int height) {
    this.framebufferId = framebufferId;
    this.textureId = textureId;
    this.width = width;
    this.height = height;
  }
}
