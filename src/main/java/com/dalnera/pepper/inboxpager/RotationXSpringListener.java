package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's rotation in the x axis to a spring.
 */
class RotationXSpringListener extends SimpleSpringListener {

    /**
     * The helper which owns this animator.
     */
    final SwipeDismissHelper helper;

    RotationXSpringListener(SwipeDismissHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Overwrites the view's rotationX on every call, so any other animation of that property
        // gets overwritten.
        helper.targetView.setRotationX((float) spring.getCurrentValue());
    }

}
