/*
 * Carries a BackgroundTask result onto the view's UI-thread queue and passes it to onResult there.
 */
package com.dalnera.pepper.camera.profile;

class ResultPoster implements Runnable {
    final BackgroundTask task;
    final Object result;

    ResultPoster(BackgroundTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.onResult(result);
    }
}
