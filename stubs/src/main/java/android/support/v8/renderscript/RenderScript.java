// Stand-in for the RenderScript support library (android.support.v8.renderscript, not served by
// any registry): a context object for the plain-Java blur in ScriptIntrinsicBlur.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
  private RenderScript() {}

  public static RenderScript create(Context context) {
    return new RenderScript();
  }

  /** Work runs synchronously in forEach, so nothing is ever pending. */
  public void finish() {}

  /**
   * Empty here, unlike the library, where destroy releases the RenderScript context.
   */
  public void destroy() {}
}
