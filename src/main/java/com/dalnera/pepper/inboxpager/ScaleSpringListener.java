/*
 * The spring value is mapped so that 1 gives scale 1.1 and 0 gives 1, and alpha is clamped to 0..1
 * because the spring can overshoot. Which text box is visible depends on the spring's end value,
 * not its current value.
 */
package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.dalnera.pepper.prefs.AppPrefs;

/**
 * Scales and fades the blurred image and content view with the spring
 */
class ScaleSpringListener extends SimpleSpringListener {
    final BaseMessageFragment owner;

    ScaleSpringListener(BaseMessageFragment baseMessageFragment) {
        owner = baseMessageFragment;
    }

    @Override public void onSpringUpdate(Spring spring) {
        // This maps the range 1..0 onto 1.1..1. For example, a current value of 0.5 gives 1.05 and
        // a value of 0 gives 1.
        float value = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 1, 0, 1.1f, 1);
        owner.blurredImage.setScaleX(value);
        owner.blurredImage.setScaleY(value);
        owner.getContentView().setScaleX(value);
        owner.getContentView().setScaleY(value);
        owner.blurredImage.setAlpha(Math.max(Math.min((float) spring.getCurrentValue(), 1), 0));
        // The test uses the end value, so the text boxes swap as soon as the spring is aimed, not
        // when it arrives.
        if (spring.getEndValue() == 1) {
            owner.currentTextBox.setVisibility(View.VISIBLE);
            owner.previousTextBox.setVisibility(View.INVISIBLE);
        } else {
            // While a card nux exists and the spring is aimed away from 1, each update hides the
            // nux, shows the buttons and records that the tap-and-hold nux was seen.
            if (owner.cardNux != null) {
                owner.cardNux.setNuxState(NuxState.HIDDEN);
                owner.setButtonsVisible(true);
                AppPrefs.getInstance().setSeenTapHoldNux(true);
            }
            owner.currentTextBox.setVisibility(View.INVISIBLE);
            owner.previousTextBox.setVisibility(View.VISIBLE);
        }
    }
}
