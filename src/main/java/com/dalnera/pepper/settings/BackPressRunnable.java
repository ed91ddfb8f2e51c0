/*
 * Posted to a view, it sends a back press to the activity of the callback's fragment.
 */
package com.dalnera.pepper.settings;

class BackPressRunnable implements Runnable {

    final SaveProfilePictureCallback callback;

    BackPressRunnable(SaveProfilePictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.getActivity().onBackPressed();
    }
}
