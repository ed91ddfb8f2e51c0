/*
 * Layout listener for the auth screen. On a real bounds change, it finds the fragment in the
 * screen's fragment container and asks it to recompute its gradient, if it implements
 * GradientViewListener.
 */
package com.dalnera.pepper.auth;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.R;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientViewListener;

/**
 * When a view the current step highlights moves or resizes, the step paints its regions again.
 */
public class GradientLayoutListener implements View.OnLayoutChangeListener {
    private final AuthScreen authScreen;

    public GradientLayoutListener(AuthScreen authScreen) {
        this.authScreen = authScreen;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout passes that leave the bounds unchanged return early, so repainting happens only
        // on a move or resize.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        // The auth screen must be a FragmentActivity. If the container is empty, or its fragment
        // does not implement GradientViewListener, nothing happens.
        Fragment step = ((FragmentActivity) authScreen).getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container);
        if (step instanceof GradientViewListener) {
            ((GradientViewListener) step).setupGradient();
        }
    }
}
