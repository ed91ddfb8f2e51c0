package com.dalnera.pepper.ui.widget.shutterbutton;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Listener for the translation spring. Translates the button by translationDistance * spring
 * value.
 */
class TranslationSpringListener extends SimpleSpringListener {
    final PepperUserShutterButton button;

    TranslationSpringListener(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // lastTapTime is stamped by TouchDelayRunnable 280 ms after a click.
        if (System.currentTimeMillis() - button.lastTapTime < 100) {
            // don't do anything, let's just give it some time to press down.
        } else if (spring.getEndValue() == 1) {
            // this means that the spring has reached the peak position,
            // so let's go back down
            spring.setEndValue(0);
        }
        // For example, a distance of 24px with getCurrentValue() at 0.5 moves the button down 12px.
        float translation = (float) (button.translationDistance * spring.getCurrentValue());
        button.setTranslationY(translation);
        if (button.hasAnimationListener()) {
            button.animationListener.onTranslationChanged();
        }
    }
}
