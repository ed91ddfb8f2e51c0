/*
 * Restarts the button's stroke fade from full alpha and sends the rotation spring back to 0, so
 * the flipped button turns upright again.
 */
package com.dalnera.pepper.ui.widget.shutterbutton;

/**
 * Runnable for resetting the stroke alpha and spring position.
 */
class ResetAnimationRunnable implements Runnable {
    final PepperUserShutterButton button;

    ResetAnimationRunnable(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.strokeAnimator.cancel();
        button.setStrokeAlpha(PepperUserShutterButton.MAX_STROKE_ALPHA);
        button.strokeAnimator.start();
        button.rotationSpring.setEndValue(0);
    }

}
