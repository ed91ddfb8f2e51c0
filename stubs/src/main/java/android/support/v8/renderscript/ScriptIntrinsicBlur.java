// Stand-in for the RenderScript support library (android.support.v8.renderscript): a separable
// Gaussian blur of ARGB pixels in plain Java, with the sigma the intrinsic derives from its radius
// (0.4 r + 0.6) and edge pixels repeated beyond the borders.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
  private float radius = 5f;
  private Allocation input;

  private ScriptIntrinsicBlur() {}

  /**
   * The element is ignored here; the library's create throws unless the element is U8_4 or U8.
   */
  public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
    return new ScriptIntrinsicBlur();
  }

  /** Radius in pixels, 0 < radius <= 25. */
  public void setRadius(float radius) {
    if (radius <= 0 || radius > 25) {
      throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
    }
    this.radius = radius;
  }

  public void setInput(Allocation input) {
    this.input = input;
  }

  public void forEach(Allocation output) {
    float[] kernel = kernel(radius);
    int[] temp = new int[input.pixels.length];
    pass(input.pixels, temp, input.width, input.height, kernel, true);
    pass(temp, output.pixels, input.width, input.height, kernel, false);
  }

  private static float[] kernel(float radius) {
    int half = (int) Math.ceil(radius);
    float sigma = 0.4f * radius + 0.6f;
    float[] kernel = new float[2 * half + 1];
    float sum = 0;
    for (int i = -half; i <= half; i++) {
      kernel[i + half] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
      sum += kernel[i + half];
    }
    for (int i = 0; i < kernel.length; i++) {
      kernel[i] /= sum;
    }
    return kernel;
  }

  private static void pass(int[] src, int[] dst, int width, int height, float[] kernel,
      boolean horizontal) {
    int half = kernel.length / 2;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        float a = 0, r = 0, g = 0, b = 0;
        for (int k = -half; k <= half; k++) {
          int sx = horizontal ? Math.min(Math.max(x + k, 0), width - 1) : x;
          int sy = horizontal ? y : Math.min(Math.max(y + k, 0), height - 1);
          int c = src[sy * width + sx];
          float w = kernel[k + half];
          a += w * (c >>> 24);
          r += w * ((c >> 16) & 0xFF);
          g += w * ((c >> 8) & 0xFF);
          b += w * (c & 0xFF);
        }
        dst[y * width + x] = (Math.round(a) << 24) | (Math.round(r) << 16)
            | (Math.round(g) << 8) | Math.round(b);
      }
    }
  }
}
