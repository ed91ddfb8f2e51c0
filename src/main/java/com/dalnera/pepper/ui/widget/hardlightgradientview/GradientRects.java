/*
 * Immutable description of one region that HardLightGradientView paints: its rectangle, corner
 * radius and whether it is lit or cleared.
 */
package com.dalnera.pepper.ui.widget.hardlightgradientview;

import android.graphics.Rect;

/**
 * A region of a HardLightGradientView, in the view's coordinates.
 */
public class GradientRects {
    final Rect rect;
    /**
     * 0 gives square corners, since drawRoundRect with a radius of 0 draws a plain rectangle.
     */
    final int cornerRadius;
    final GradientType type;

    private GradientRects(Rect rect, int cornerRadius, GradientType type) {
        this.rect = rect;
        this.cornerRadius = cornerRadius;
        this.type = type;
    }

    public static GradientRects create(Rect rect, GradientType type) {
        return create(rect, 0, type);
    }

    /** The rect is copied, so the caller may reuse its own. */
    public static GradientRects create(Rect rect, int cornerRadius, GradientType type) {
        // The copy means later changes to the caller's Rect never move a region that was already
        // added.
        return new GradientRects(new Rect(rect), cornerRadius, type);
    }
}
