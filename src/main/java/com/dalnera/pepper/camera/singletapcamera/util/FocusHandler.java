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
                focusManager.resetFocus();
                break;
        }
    }
}
