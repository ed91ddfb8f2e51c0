/*
 * Posted to the main looper by UriCopyTask to report a finished copy to its callback.
 */
package com.dalnera.pepper.camera.profile;

class NotifySuccessRunnable implements Runnable {
    final UriCopyTask owner;

    NotifySuccessRunnable(UriCopyTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onCopySuccess();
    }
}
