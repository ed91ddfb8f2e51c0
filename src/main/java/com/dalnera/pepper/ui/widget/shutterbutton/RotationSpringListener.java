package com.dalnera.pepper.ui.widget.shutterbutton;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Listener for the rotation spring. Handles animating the rotation from 0 to 180 degrees and
 * back again.
 */
class RotationSpringListener extends SimpleSpringListener {
    final PepperUserShutterButton button;

    RotationSpringListener(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // A value of 0 maps to 0 degrees and 1 maps to 180. For example, 0.5 gives 90 degrees
        // about the X axis.
        float rotation = (float) (180 * spring.getCurrentValue());
        button.setRotationX(rotation);
        if (button.hasAnimationListener()) {
            button.animationListener.onRotationChanged(rotation);
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        if (spring.getEndValue() == 1) {
            // wait half a second after rotation, then reverse
            button.postDelayed(button.resetRunnable, 500);
        }
    }
}
