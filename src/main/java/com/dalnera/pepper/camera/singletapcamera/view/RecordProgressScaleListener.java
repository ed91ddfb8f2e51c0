/*
 * On each spring update, scales the record progress bar uniformly to the spring's current value.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class RecordProgressScaleListener extends SimpleSpringListener {
    final RecordProgressBar progressBar;

    RecordProgressScaleListener(final RecordProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Any running view Animation is cleared first so it cannot override the spring-driven
        // scale.
        progressBar.clearAnimation();
        float val = (float) spring.getCurrentValue();
        progressBar.setScaleX(val);
        progressBar.setScaleY(val);
    }
}
