/*
 * Clips the inherited image drawing to a circle centred in the view, then paints a ring drawable
 * over the full view bounds. The ring starts invisible. setStrokeAlpha changes its alpha and
 * requests a redraw.
 */
package com.dalnera.common.ui.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An IgImageView that shows its image inside the largest circle that fits the view, with a white
 * ring around it whose alpha can be set (0 hides it).
 */
public class CircularImageView extends IgImageView {
    /**
     * Reused on every draw and rebuilt from the current size, so a resize needs no extra handling.
     */
    private final Path circle = new Path();
    private final CircleBorderDrawable stroke;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Ring width is 2 dp rounded to whole pixels. For example, density 2.625 gives 5.25, so
        // the ring is 5 px wide.
        stroke = new CircleBorderDrawable(Math.round(2 * getResources().getDisplayMetrics().density), Color.WHITE);
        stroke.setAlpha(0);
    }

    public void setStrokeAlpha(int alpha) {
        stroke.setAlpha(alpha);
        invalidate();
    }

    /** The background drawable for a plain colour background. */
    protected Drawable createBackgroundDrawable(int color) {
        return new CircleColorDrawable(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The radius is half the shorter side, so a 200 x 120 view gets centre (100, 60) and
        // radius 60.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // The canvas is restored before the ring is drawn, so the ring is not clipped by the
        // circle path.
        canvas.restore();
        stroke.setBounds(0, 0, getWidth(), getHeight());
        stroke.draw(canvas);
    }
}
