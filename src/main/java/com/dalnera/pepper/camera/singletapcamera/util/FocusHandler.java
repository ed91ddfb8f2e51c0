package com.dalnera.pepper.camera.singletapcamera.util;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 is the 3-second timeout that returns the controller to IDLE.
 */
class FocusHandler extends Handler {
    final TapFocusController focusManager;

    FocusHandler(TapFocusController focusManager) {
        super();
        this.focusManager = focusManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // A capture still waiting on a focus that never reported is taken once it is reset.
                boolean captureWaiting = focusManager.captureAfterFocus;
                focusManager.resetFocus();
                if (captureWaiting) {
                    focusManager.capture();
                }
                break;
        }
    }
}
