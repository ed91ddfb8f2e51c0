/*
 * When run, restarts the progress bar's spring so it animates from 0 toward 1.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

class RecordProgressRunnable implements Runnable {
    final RecordProgressBar progressBar;

    RecordProgressRunnable(final RecordProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // The current value is set before the end value so the spring replays the full 0 to 1
        // range.
        progressBar.progressSpring.setCurrentValue(0.0);
        progressBar.progressSpring.setEndValue(1.0);
    }
}
