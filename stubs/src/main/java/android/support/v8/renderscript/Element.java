// Stand-in for the RenderScript support library (android.support.v8.renderscript): the element
// type of an allocation; only four unsigned bytes per cell (ARGB_8888 pixels) exist here.
package android.support.v8.renderscript;

public class Element {
  private Element() {}

  public static Element U8_4(RenderScript rs) {
    return new Element();
  }
}
