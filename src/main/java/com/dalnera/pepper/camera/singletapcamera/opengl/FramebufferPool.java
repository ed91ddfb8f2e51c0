/*
 * Reuses offscreen render targets, each a framebuffer with a 2D texture attached, and remembers
 * the output size that stages read through getWidth and getHeight. obtain hands out a pooled
 * target of exactly the requested size, or creates one if none matches. recycle puts a target back
 * into one of three slots, or deletes it when all three are full. resize and releaseAll delete
 * only pooled targets, so a target still held by a caller stays alive until it is recycled.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import android.opengl.GLES20;

import java.util.Arrays;

public class FramebufferPool {
  private int width, height;
  /**
   * Holds at most three idle targets; a null slot is free.
   */
  private RenderTarget[] pool = new RenderTarget[3];

  /**
   * Deletes the idle targets before recording the new size, so a pass that sizes its targets from
   * getWidth and getHeight gets fresh ones.
   */
  public void resize(int width, int height) {
    releaseAll();

    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Width and height must match exactly, and the slot is cleared when a target is taken. With one
   * pooled target of a given size, two calls for that size return the pooled one first and then a
   * newly created one.
   */
  public RenderTarget obtain(int width, int height) {
    for (int i = 0; i < pool.length; ++i) {
      RenderTarget target = pool[i];
      if (target != null && target.width == width && target.height == height) {
        pool[i] = null;
        return target;
      }
    }

    int texture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
    int fbo = GlUtil.createFramebufferWithTexture(texture, width, height);

    return new RenderTarget(fbo, texture, width, height);
  }

  public void recycle(RenderTarget target) {
    for (int i = 0; i < pool.length; ++i) {
      if (pool[i] == null) {
        pool[i] = target;
        return;
      }
    }
    // With every slot taken the target is deleted, as releaseAll does, rather than dropped.
    GLES20.glDeleteFramebuffers(1, new int[] { target.framebufferId }, 0);
    GLES20.glDeleteTextures(1, new int[] { target.textureId }, 0);
  }

  public void releaseAll() {
    for (RenderTarget target : pool) {
      if (target != null) {
        GLES20.glDeleteFramebuffers(1, new int[] { target.framebufferId }, 0);
        GLES20.glDeleteTextures(1, new int[] { target.textureId }, 0);
      }
    }
    // Drop the deleted targets so they are not handed out again.
    Arrays.fill(pool, null);
  }
}
