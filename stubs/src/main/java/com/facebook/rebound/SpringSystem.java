// Stand-in for the maker's spring-animation library (not served by any registry): steps its
// moving springs on the main looper, one frame every 16 ms, until all are at rest.
package com.facebook.rebound;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class SpringSystem {
  static final long FRAME_MILLIS = 16;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<Spring> active = new ArrayList<Spring>();
  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      step();
    }
  };
  private long lastFrame;
  private boolean running;

  public static SpringSystem create() {
    return new SpringSystem();
  }

  public Spring createSpring() {
    return new Spring(this);
  }

  void activate(Spring spring) {
    if (!active.contains(spring)) {
      active.add(spring);
    }
    if (!running) {
      running = true;
      lastFrame = SystemClock.uptimeMillis();
      // Rebound's Android looper on newer Android versions steps on Choreographer frame callbacks
      // rather than fixed Handler posts.
      handler.postDelayed(frame, FRAME_MILLIS);
    }
  }

  void deactivate(Spring spring) {
    active.remove(spring);
  }

  private void step() {
    long now = SystemClock.uptimeMillis();
    double seconds = Math.min(now - lastFrame, 64) / 1000.0;
    lastFrame = now;
    for (Spring spring : new ArrayList<Spring>(active)) {
      if (spring.advance(seconds)) {
        active.remove(spring);
      }
    }
    running = !active.isEmpty();
    if (running) {
      handler.postDelayed(frame, FRAME_MILLIS);
    }
  }
}
