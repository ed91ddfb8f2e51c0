/*
 * Shrinks the focus indicator as its spring advances, mapping spring value 0 to full scale 1.0 and
 * value 1 to 0.66 on both axes.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class FocusIndicatorScaleListener extends SimpleSpringListener {

    final FocusIndicatorView indicator;

    FocusIndicatorScaleListener(final FocusIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // The map is linear. For example, a spring value of 0.5 gives 1.0 + 0.5 * (0.66 - 1.0) =
        // 0.83.
        float val = (float)SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0.0, 1.0, 1.0, 0.66);
        indicator.setScaleX(val);
        indicator.setScaleY(val);
    }
}
