/*
 * Shapes a geometry can be built for; RenderPipeline uses FULL_RECTANGLE.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

public enum DrawShape {
  TRIANGLE,
  RECTANGLE,
  FULL_RECTANGLE
}
