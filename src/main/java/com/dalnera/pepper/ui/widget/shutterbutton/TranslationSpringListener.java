package com.dalnera.pepper.ui.widget.shutterbutton;

import com.facebook.g.i;
import com.facebook.g.j;

/**
 * Listener for the translation spring. Translates the button by translationDistance * spring
 * value.
 */
class TranslationSpringListener extends i {
    final PepperUserShutterButton button;

    TranslationSpringListener(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void a(j spring) {
        // lastTapTime is stamped by TouchDelayRunnable 280 ms after a click.
        if (System.currentTimeMillis() - button.lastTapTime < 100) {
            // don't do anything, let's just give it some time to press down.
        } else if (spring.d() == 1) {
            // this means that the spring has reached the peak position,
            // so let's go back down
            spring.b(0);
        }
        // For example, a distance of 24px with c() at 0.5 moves the button down 12px.
        float translation = (float) (button.translationDistance * spring.c());
        button.setTranslationY(translation);
        if (button.hasAnimationListener()) {
            button.animationListener.onTranslationChanged();
        }
    }
}
