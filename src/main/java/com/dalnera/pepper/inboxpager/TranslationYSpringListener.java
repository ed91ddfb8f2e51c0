package com.dalnera.pepper.inboxpager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Hooks the card's translation in the y axis to a spring.
 */
class TranslationYSpringListener extends SimpleSpringListener {

    /**
     * The helper which owns this animator.
     */
    final SwipeDismissHelper helper;

    TranslationYSpringListener(SwipeDismissHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        helper.targetView.setTranslationY((float) spring.getCurrentValue());

        if (helper.state != SwipeState.DISMISSED) {
            // Progress is recomputed only here, from both springs, so X movement shows up when the
            // Y spring updates.
            helper.dragDistance = helper.distance(
                    (float) helper.xSpring.getCurrentValue(), (float) helper.ySpring.getCurrentValue());

            // Capped at 1: a distance of 150 with a radius of 300 gives 0.5, and one of 450 gives
            // 1.
            helper.dismissProgress = Math.min(helper.dragDistance / helper.dismissRadius, 1f);
            if (helper.callbacks != null) {
                helper.callbacks.onDrag(helper.dismissProgress, (float) spring.getCurrentValue());
            }

            if (helper.dismissProgress == 1f && helper.state == SwipeState.DISMISSING) {
                helper.reset();
            }
        }
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // The hardware layer is dropped only once the card is cancelling or dismissed.
        if (helper.useHardwareLayer
                && (helper.state == SwipeState.CANCELLING || helper.state == SwipeState.DISMISSED)) {
            helper.disableHardwareLayer();
        }
    }
}
