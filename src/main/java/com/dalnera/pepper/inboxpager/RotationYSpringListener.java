package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's rotation in the y axis to a spring.
 */
class RotationYSpringListener extends SimpleSpringListener {

    /**
     * The helper which owns this animator.
     */
    final SwipeDismissHelper helper;

    RotationYSpringListener(SwipeDismissHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Overwrites the view's rotationY on every call, so any other animation of that property
        // gets overwritten.
        helper.targetView.setRotationY((float) spring.getCurrentValue());
    }

}
