package com.dalnera.pepper.camera.singletapcamera.view.recording;

class ShutterButtonPressRunnable implements Runnable {
    final ShutterButton shutterButton;

    ShutterButtonPressRunnable(ShutterButton shutterButton) {
        this.shutterButton = shutterButton;
    }

    /**
     * Posted after a tap. onPressCanceled always runs before dispatchTapped.
     */
    @Override
    public void run() {
        shutterButton.onPressCanceled();
        shutterButton.dispatchTapped();
    }
}
