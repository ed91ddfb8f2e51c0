package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's translation in the y axis to a spring.
 */
class TranslationYSpringListener extends SimpleSpringListener {

    /**
     * The card which owns this animator.
     */
    final SwipeDismissHelper card;

    TranslationYSpringListener(SwipeDismissHelper card) {
        this.card = card;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        card.targetView.setTranslationY((float) spring.getCurrentValue());

        if (card.state != SwipeState.DISMISSED) {
            // Progress is recomputed only here, from both springs, so X movement shows up when the
            // Y spring updates.
            card.slopDistance = card.distance(
                    (float) card.xSpring.getCurrentValue(), (float) card.ySpring.getCurrentValue());

            // Capped at 1: a slop of 150 with a radius of 300 gives 0.5, and a slop of 450 gives
            // 1.
            card.dismissProgress = Math.min(card.slopDistance / card.dismissRadius, 1f);
            if (card.callbacks != null) {
                card.callbacks.onDrag(card.dismissProgress, (float) spring.getCurrentValue());
            }

            if (card.dismissProgress == 1f && card.state == SwipeState.DISMISSING) {
                card.reset();
            }
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // The hardware layer is dropped only once the card is cancelling or dismissed.
        if (card.useHardwareLayer
                && (card.state == SwipeState.CANCELLING || card.state == SwipeState.DISMISSED)) {
            card.disableHardwareLayer();
        }
    }
}
