/*
 * Layout listener bound to one AccountCreationFragment. It calls that fragment's setupGradient
 * whenever any edge of the watched view changes.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

/**
 * When the avatar or the import button moves or resizes, the photo step paints its regions again.
 */
class AvatarLayoutListener implements View.OnLayoutChangeListener {
    final AccountCreationFragment fragment;

    AvatarLayoutListener(AccountCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // An unchanged layout pass does nothing, so repeated layouts with the same bounds cause no
        // extra repaint.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            fragment.setupGradient();
        }
    }
}
