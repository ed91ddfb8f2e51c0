/*
 * Posted to the main looper by UriCopyTask to report a failed copy to its callback.
 */
package com.dalnera.pepper.camera.profile;

class NotifyFailureRunnable implements Runnable {
    final UriCopyTask owner;

    NotifyFailureRunnable(UriCopyTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onCopyFailure();
    }
}
