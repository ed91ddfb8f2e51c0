package com.dalnera.pepper.camera.singletapcamera.view;

import com.facebook.g.i;
import com.facebook.g.j;

class RecordProgressScaleListener extends i {
    final RecordProgressBar progressBar;

    RecordProgressScaleListener(final RecordProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void a(j spring) {
        // Any running view animation is cleared first so it cannot override the scale set here.
        progressBar.clearAnimation();
        float val = (float) spring.c();
        progressBar.setScaleX(val);
        progressBar.setScaleY(val);
    }
}
