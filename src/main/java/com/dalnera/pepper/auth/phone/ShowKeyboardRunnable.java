/*
 * Posted from onResume to open the keyboard on the phone field; it does nothing if the view was
 * destroyed before it runs.
 */
package com.dalnera.pepper.auth.phone;

import com.dalnera.common.util.KeyboardUtils;

class ShowKeyboardRunnable implements Runnable {
    final PhoneNumberFragment mParent;

    ShowKeyboardRunnable(PhoneNumberFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void run() {
        if (this.mParent.phoneNumberEdit != null) {
            KeyboardUtils.showKeyboard(this.mParent.getContext(), this.mParent.phoneNumberEdit);
        }
    }
}
