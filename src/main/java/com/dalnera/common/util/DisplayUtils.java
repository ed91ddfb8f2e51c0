/*
 * Reads screen size and density from the display metrics and converts dp to pixels. It also has
 * one layout-parameter helper that sets start margins.
 */
package com.dalnera.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height over width of the screen. */
    public static float getAspectRatio(DisplayMetrics metrics) {
        // The cast to float before dividing avoids integer division. For example, 1080 x 2340
        // gives 2340 / 1080 = 2.1666667.
        return (float) metrics.heightPixels / metrics.widthPixels;
    }

    public static float dpToPx(DisplayMetrics metrics, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /** Sets the view's start margin in pixels. */
    public static void setStartMargin(View view, int margin) {
        // The view's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException. Setting them again makes the view lay out anew with the new margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(margin);
        view.setLayoutParams(params);
    }
}
