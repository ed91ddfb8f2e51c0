// Stand-in for the maker's spring-animation library (not served by any registry): a listener that
// ignores every call it does not override.
package com.facebook.rebound;

public class SimpleSpringListener implements SpringListener {
  @Override
  public void onSpringUpdate(Spring spring) {}

  @Override
  public void onSpringAtRest(Spring spring) {}

  @Override
  public void onSpringActivate(Spring spring) {}

  @Override
  public void onSpringEndStateChange(Spring spring) {}
}
