package com.dalnera.pepper.inboxpager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a tap on the blurred image from a hold of 300 ms
 */
class HoldTouchListener implements View.OnTouchListener, Runnable {
    final BaseMessageFragment owner;
    private boolean isLongPress;

    HoldTouchListener(BaseMessageFragment baseMessageFragment) {
        owner = baseMessageFragment;
    }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            isLongPress = false;
            // Schedules run() after 300 ms; an up or cancel before then removes it, so the touch
            // counts as a tap.
            owner.blurredImage.postDelayed(this, 300);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() ==
                MotionEvent.ACTION_CANCEL) {
            // Removing the pending callback keeps a hold from starting after the finger has
            // lifted.
            owner.blurredImage.removeCallbacks(this);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || isLongPress) {
                // Up, or a cancel mid-hold, springs back to 1 and reports; a cancelled tap does
                // nothing.
                owner.springAnimator.setEndValue(1);
                if (!isLongPress) {
                    owner.processMessage(owner.message);
                } else {
                    owner.onCardRestored();
                }
            }
        }
        // Consumes every event, so the view keeps receiving the rest of the gesture after the
        // down.
        return true;
    }

    @Override public void run() {
        owner.springAnimator.setEndValue(0);
        isLongPress = true;
        owner.onCardShown();
    }
}
