/*
 * Keeps the send button and the input container sized to the window's visible display frame, which
 * shrinks and grows as the keyboard opens and closes. Each layout change re-measures the frame.
 * Only a change in its height moves the button and resizes the container, and then a
 * RequestLayoutRunnable is posted to lay the view out again.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Adjusts the send button and the input container to the visible display frame whenever its
 * height changes.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final TextReplyFragment fragment;
    /**
     * This holds the last measured frame. It starts empty, with a height of 0, so the first layout
     * with a non-zero visible frame always counts as a change.
     */
    private Rect visibleFrame;

    LayoutChangeListener(TextReplyFragment fragment) {
        this.fragment = fragment;
        visibleFrame = new Rect();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout callbacks can still arrive after the fragment's view is gone, so the fragment and
        // its view fields are touched only while getView() is non-null.
        if (fragment.getView() != null) {
            int oldHeight = visibleFrame.height();
            fragment.getView().getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.height() != oldHeight) {
                // Example: with a visible frame 1200 px high and a send button 150 px high, the
                // button's top margin becomes 1050, putting it at the frame's bottom, and the
                // input container becomes 1050 px tall.
                int invisibleHeight = visibleFrame.height() - fragment.sendButton.getHeight();
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)
                        fragment.sendButton.getLayoutParams();
                // Reset rule to allow the top margin to be set
                buttonParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;
                buttonParams.topMargin = invisibleHeight;
                fragment.sendButton.setLayoutParams(buttonParams);
                RelativeLayout.LayoutParams inputParams =
                        (RelativeLayout.LayoutParams) fragment.inputContainer.getLayoutParams();
                inputParams.height = invisibleHeight;
                fragment.inputContainer.setLayoutParams(inputParams);
                // The new layout params are applied, but the relayout is requested in a later
                // posted step instead of inside this layout pass.
                fragment.getView().post(new RequestLayoutRunnable(this));
            }
        }
    }
}
