/*
 * Lets a screen put its own regions on the shared HardLightGradientView.
 */
package com.dalnera.pepper.ui.widget.hardlightgradientview;

/**
 * A screen that paints its regions on the shared gradient background.
 */
public interface GradientViewListener {
    /** Clears the background's regions and applies this screen's. */
    void setupGradient();

    void applyGradient(HardLightGradientView gradientView);
}
