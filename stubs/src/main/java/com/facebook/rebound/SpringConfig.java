// Stand-in for the maker's spring-animation library (not served by any registry): the stiffness
// and damping of a spring.
package com.facebook.rebound;

public class SpringConfig {
  public double tension;
  public double friction;

  public SpringConfig(double tension, double friction) {
    this.tension = tension;
    this.friction = friction;
  }

  /**
   * Takes the design tool's values, where tension and friction are given on a small scale, and
   * scales them to the physical ones that a unit mass spring is stepped with.
   */
  public static SpringConfig fromOrigamiTensionAndFriction(double tension, double friction) {
    // Differs from Rebound, which maps tension to (t-30)*3.62+194 and friction to (f-8)*3+25.
    return new SpringConfig(tension * 4 + 60, friction * 2.5 + 5);
  }
}
