package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's translation to a spring.
 */
class TranslationXSpringListener extends SimpleSpringListener {

    /**
     * The helper which owns this animator.
     */
    final SwipeDismissHelper helper;

    TranslationXSpringListener(SwipeDismissHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // Overwrites the view's translationX on every call, so any other animation of that
        // property gets overwritten.
        helper.targetView.setTranslationX((float) spring.getCurrentValue());
    }
}
