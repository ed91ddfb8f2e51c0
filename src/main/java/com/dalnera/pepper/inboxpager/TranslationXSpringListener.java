package com.dalnera.pepper.inboxpager;

/**
 * Hooks the card's translation to a spring.
 */
class TranslationXSpringListener extends com.facebook.g.i {

    /**
     * The card which owns this animator.
     */
    final SwipeDismissHelper card;

    TranslationXSpringListener(SwipeDismissHelper card) {
        this.card = card;
    }

    @Override
    public void a(com.facebook.g.j spring) {
        // Overwrites the view's translationX on every call, so any other animation of that
        // property gets overwritten.
        card.targetView.setTranslationX((float) spring.c());
    }
}
