/*
 * Holds a color, its original color and the changing-configurations mask. newDrawable hands this
 * very state to a new CircleColorDrawable.
 */
package com.dalnera.common.ui.widget.imageview;

import android.graphics.drawable.Drawable;

/**
 * The shared state of CircleColorDrawable; a copy starts from the given state, or transparent.
 */
final class CircleColorState extends Drawable.ConstantState {
    int color;
    int originalColor;
    int changingConfigurations;

    CircleColorState(CircleColorState state) {
        // With a null source, all three fields keep their default of 0.
        if (state != null) {
            color = state.color;
            originalColor = state.originalColor;
            changingConfigurations = state.changingConfigurations;
        }
    }

    @Override
    public Drawable newDrawable() {
        return new CircleColorDrawable(this);
    }

    @Override
    public int getChangingConfigurations() {
        return changingConfigurations;
    }
}
