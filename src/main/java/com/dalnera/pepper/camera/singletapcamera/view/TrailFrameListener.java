package com.dalnera.pepper.camera.singletapcamera.view;

public interface TrailFrameListener {
    /**
     * Called each frame that the trail is on the screen.
     * @param timeSincePosted The difference between the current time and when this listener was registered in milliseconds
     */
    void onProgress(long timeSincePosted);

    /**
     * Called once, from draw, after the trail is older than 300 ms. clear() never calls it.
     */
    void onFinished();

}
