/*
 * Callbacks a ShutterButton fires on press, tap, hold and release, each passing the button that
 * fired it.
 */
package com.dalnera.pepper.camera.singletapcamera.view.recording;

public interface ShutterButtonListener<T> {
    void onShutterHeld(ShutterButton<T> eventTarget);

    void onShutterTapped(ShutterButton<T> eventTarget);

    void onShutterPressed(ShutterButton<T> eventTarget);

    void onShutterRelease(boolean fromSlideToCancel, ShutterButton<T> eventTarget);
}
