// Stand-in for the maker's spring-animation library (not served by any registry).
package com.facebook.rebound;

public interface SpringListener {
  void onSpringUpdate(Spring spring);

  void onSpringAtRest(Spring spring);

  void onSpringActivate(Spring spring);

  void onSpringEndStateChange(Spring spring);
}
