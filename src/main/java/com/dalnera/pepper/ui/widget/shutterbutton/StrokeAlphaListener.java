/*
 * Copies each frame of the button's stroke animator, an int running from 255 down to 0, into the
 * stroke alpha, then invalidates the button to redraw it.
 */
package com.dalnera.pepper.ui.widget.shutterbutton;

import android.animation.ValueAnimator;

/**
 * Listener for updating the stroke alpha of the button.
 */
class StrokeAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final PepperUserShutterButton button;

    StrokeAlphaListener(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.setStrokeAlpha((Integer) animation.getAnimatedValue());
        button.invalidate();
    }
}
