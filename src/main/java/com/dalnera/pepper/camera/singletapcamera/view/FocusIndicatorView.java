package com.dalnera.pepper.camera.singletapcamera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@TargetApi(11)
public class FocusIndicatorView extends View {
  private static final com.facebook.rebound.SpringConfig SPRING_CONFIG = com.facebook.rebound.SpringConfig.fromOrigamiTensionAndFriction(300.0D, 8D);
  private final com.facebook.rebound.Spring spring;

  public FocusIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    spring = com.facebook.rebound.SpringSystem.create().createSpring();
    spring.setSpringConfig(SPRING_CONFIG);
    spring.addListener(new FocusIndicatorScaleListener(this));
  }

  public void showAt(int x, int y) {
    // Requires FrameLayout params. The margins place the indicator's top-left corner at (x, y).
    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
    params.setMargins(x, y, 0, 0);
    setLayoutParams(params);
    spring.setCurrentValue(0.0D);
    spring.setEndValue(1.0D);
    // hide uses GONE, which also removes the view from layout.
    setVisibility(VISIBLE);
  }

  public void hide() {
    setVisibility(GONE);
  }

}
