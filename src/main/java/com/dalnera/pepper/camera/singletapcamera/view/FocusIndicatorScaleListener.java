package com.dalnera.pepper.camera.singletapcamera.view;

import com.facebook.g.i;
import com.facebook.g.j;
import com.facebook.g.s;

class FocusIndicatorScaleListener extends i {

    final FocusIndicatorView indicator;

    FocusIndicatorScaleListener(final FocusIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void a(j spring) {
        float val = (float)s.a(spring.c(), 0.0, 1.0, 1.0, 0.66);
        // Both axes get the same value, so the indicator scales evenly without changing shape.
        indicator.setScaleX(val);
        indicator.setScaleY(val);
    }
}
