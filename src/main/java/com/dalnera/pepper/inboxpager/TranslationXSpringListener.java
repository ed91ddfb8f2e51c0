package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's translation to a spring.
 */
class TranslationXSpringListener extends SimpleSpringListener {

    /**
     * The card which owns this animator.
     */
    final SwipeDismissHelper card;

    TranslationXSpringListener(SwipeDismissHelper card) {
        this.card = card;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Overwrites the view's translationX on every call, so any other animation of that
        // property gets overwritten.
        card.targetView.setTranslationX((float) spring.getCurrentValue());
    }
}
