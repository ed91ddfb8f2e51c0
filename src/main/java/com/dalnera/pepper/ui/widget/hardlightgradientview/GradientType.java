/*
 * Chooses which paint HardLightGradientView uses for a region.
 */
package com.dalnera.pepper.ui.widget.hardlightgradientview;

/**
 * GRADIENT lights a region up over the background; CLEAR cuts it out so what lies behind shows.
 */
public enum GradientType {
    GRADIENT,
    CLEAR
}
