/*
 * Copies each integer frame of a ValueAnimator into the record progress bar.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.animation.ValueAnimator;

class RecordProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final RecordProgressBar progressBar;

    RecordProgressAnimatorListener(final RecordProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator was built with int values, such as ValueAnimator.ofInt. A
        // float animator would throw ClassCastException here.
        Integer val = (Integer) valueAnimator.getAnimatedValue();
        progressBar.setProgress(val.intValue());
    }
}
