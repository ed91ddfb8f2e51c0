/*
 * Converts a view's position in the window and its size into a Rect in window coordinates.
 */
package com.dalnera.pepper.auth;

import android.graphics.Rect;
import android.view.View;

/**
 * Where a view sits on the gradient background. The background fills the window, so its
 * coordinates are the window's.
 */
public class ViewBoundsHelper {

    /**
     * A view at (10, 40) that is 100 x 50 gives Rect(10, 40, 110, 90). Before layout the size is
     * 0, so the rect is empty.
     */
    public static Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
