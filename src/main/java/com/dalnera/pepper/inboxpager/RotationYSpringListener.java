package com.dalnera.pepper.inboxpager;

/**
 * Hooks the card's rotation in the y axis to a spring.
 */
class RotationYSpringListener extends com.facebook.g.i {

    /**
     * The card which owns this animator.
     */
    final SwipeDismissHelper card;

    RotationYSpringListener(SwipeDismissHelper card) {
        this.card = card;
    }

    @Override
    public void a(com.facebook.g.j spring) {
        // Overwrites the view's rotationY on every call, so any other animation of that property
        // gets overwritten.
        card.targetView.setRotationY((float) spring.c());
    }

}
