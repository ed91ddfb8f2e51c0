package com.dalnera.pepper.ui.widget.shutterbutton;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Simple listener for the scale spring. Scales from the minimum value to the maximum value for
 * the view when pressed on.
 */
class ScaleSpringListener extends SimpleSpringListener {
    final PepperUserShutterButton button;

    ScaleSpringListener(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double value = spring.getCurrentValue();
        // Maps 0 to 0.9 and 1 to full size, so 0.5 gives 0.95. Both axes get the same scale.
        float scale = (float) (0.9f + 0.1f * value);

        button.setScaleX(scale);
        button.setScaleY(scale);

        if (button.hasAnimationListener()) {
            button.animationListener.onScaleChanged();
        }
    }
}
