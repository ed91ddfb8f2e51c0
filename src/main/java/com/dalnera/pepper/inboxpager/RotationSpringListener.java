/*
 * On every spring update, copies the rotation spring's current value in degrees onto the helper's
 * target view, so the card turns with the spring.
 */
package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class RotationSpringListener extends SimpleSpringListener {
    final SwipeDismissHelper owner;

    RotationSpringListener(SwipeDismissHelper swipeDismissHelper) {
        owner = swipeDismissHelper;
    }

    @Override public void onSpringUpdate(Spring spring) {
        owner.targetView.setRotation((float) spring.getCurrentValue());
    }
}
