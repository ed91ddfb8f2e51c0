package com.dalnera.pepper.camera.singletapcamera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@TargetApi(11)
public class FocusIndicatorView extends View {
  private static final com.facebook.g.n SPRING_CONFIG = com.facebook.g.n.a(300.0D, 8D);
  private final com.facebook.g.j spring;

  public FocusIndicatorView(Context context, AttributeSet attributeset) {
    super(context, attributeset);
    spring = com.facebook.g.q.d().b();
    spring.a(SPRING_CONFIG);
    spring.a(new FocusIndicatorScaleListener(this));
  }

  public void showAt(int i, int j) {
    // Requires FrameLayout params. The margins place the indicator's top-left corner at (i, j).
    android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
    layoutparams.setMargins(i, j, 0, 0);
    setLayoutParams(layoutparams);
    spring.a(0.0D);
    spring.b(1.0D);
    // 0 is VISIBLE. hide uses 8, GONE, which also removes the view from layout.
    setVisibility(0);
  }

  public void hide() {
    setVisibility(8);
  }

}
