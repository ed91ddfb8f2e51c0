package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's rotation in the x axis to a spring.
 */
class RotationXSpringListener extends SimpleSpringListener {

    /**
     * The card which owns this animator.
     */
    final SwipeDismissHelper card;

    RotationXSpringListener(SwipeDismissHelper card) {
        this.card = card;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Overwrites the view's rotationX on every call, so any other animation of that property
        // gets overwritten.
        card.targetView.setRotationX((float) spring.getCurrentValue());
    }

}
