/*
 * The shade pairs a HardLightGradientView can use. top is the colour at y=0 and bottom is the
 * colour at the view's height.
 */
package com.dalnera.pepper.ui.widget.hardlightgradientview;

/**
 * The colour of a HardLightGradientView: its top and bottom shades (ARGB).
 */
public enum GradientColor {
    RASPBERRY(0xFFE0245E, 0xFF8E1440),
    ORANGE(0xFFF5821F, 0xFFB4430C),
    PURPLE(0xFF8E44AD, 0xFF4A235A),
    GREEN(0xFF27AE60, 0xFF14653A);

    final int top;
    /**
     * Also returned as the colour for bottom button text.
     */
    final int bottom;

    GradientColor(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }
}
