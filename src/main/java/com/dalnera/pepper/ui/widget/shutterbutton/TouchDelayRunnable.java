package com.dalnera.pepper.ui.widget.shutterbutton;

/**
 * Runnable that will be posted slightly in the future after a click to actually perform the
 * click animation.
 */
class TouchDelayRunnable implements Runnable {
    final PepperUserShutterButton button;

    TouchDelayRunnable(PepperUserShutterButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        // Stamped just before translationSpring.setEndValue(1), so TranslationSpringListener holds off its
        // reversal for the next 100 ms.
        button.lastTapTime = System.currentTimeMillis();
        button.translationSpring.setEndValue(1);
    }
}
