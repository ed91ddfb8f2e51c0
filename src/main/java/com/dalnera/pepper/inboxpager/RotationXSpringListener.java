package com.dalnera.pepper.inboxpager;

/**
 * Hooks the card's rotation in the x axis to a spring.
 */
class RotationXSpringListener extends com.facebook.g.i {

    /**
     * The card which owns this animator.
     */
    final SwipeDismissHelper card;

    RotationXSpringListener(SwipeDismissHelper card) {
        this.card = card;
    }

    @Override
    public void a(com.facebook.g.j spring) {
        // Overwrites the view's rotationX on every call, so any other animation of that property
        // gets overwritten.
        card.targetView.setRotationX((float) spring.c());
    }

}
