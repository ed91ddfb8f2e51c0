/*
 * Draws a vertical LinearGradient between the current GradientColor's shades, then each added
 * region in order. GRADIENT regions use a SCREEN paint and CLEAR regions erase their pixels.
 * Everything is drawn in an offscreen layer so that those modes act only on this view's own
 * pixels. The shader is rebuilt on size or colour change, and every region change requests a
 * redraw.
 */
package com.dalnera.pepper.ui.widget.hardlightgradientview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical two-shade background whose regions are lit up (GRADIENT) or cut out (CLEAR), so that
 * the controls of the screen above it stand out.
 */
public class HardLightGradientView extends View {
    private static final int LIGHT = 0x40FFFFFF;

    private final Paint backgroundPaint = new Paint();
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR erases the layer's pixels inside the region, which leaves a transparent hole there.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn in insertion order, so a later region paints over an earlier one where they overlap.
     */
    private final List<GradientRects> rects = new ArrayList<GradientRects>();
    /**
     * Reused in every onDraw so that drawing allocates nothing.
     */
    private final RectF drawRect = new RectF();
    private GradientColor color = GradientColor.PURPLE;

    public HardLightGradientView(Context context) {
        this(context, null);
    }

    public HardLightGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lightPaint.setColor(LIGHT);
        lightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setColor(GradientColor color) {
        this.color = color;
        // The shader holds the colours, so it must be rebuilt for a new colour to show.
        updateShader();
        invalidate();
    }

    public void clearRects() {
        rects.clear();
        invalidate();
    }

    public void addRect(GradientRects gradientRects) {
        rects.add(gradientRects);
        invalidate();
    }

    public int getTitleTextColor() {
        return 0xFFFFFFFF;
    }

    public int getSubtitleTextColor() {
        return 0xB3FFFFFF;
    }

    public int getBottomButtonTextColor() {
        // Follows the current colour, so callers must read it again after setColor.
        return color.bottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end point is the view's height, so the shader is rebuilt whenever the
        // height changes.
        updateShader();
    }

    private void updateShader() {
        // Math.max keeps the gradient length at least 1 pixel when the height is still 0 before
        // layout.
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, Math.max(getHeight(), 1),
                color.top, color.bottom, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without this layer, CLEAR and SCREEN would act on whatever is already drawn beneath the
        // view rather than only on this background.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        for (GradientRects region : rects) {
            // Copies the integer Rect into the float RectF that drawRoundRect needs.
            drawRect.set(region.rect);
            canvas.drawRoundRect(drawRect, region.cornerRadius, region.cornerRadius,
                    region.type == GradientType.CLEAR ? clearPaint : lightPaint);
        }
        // Restoring the layer composites the finished background, with its lit and cleared
        // regions, onto the canvas.
        canvas.restoreToCount(layer);
    }
}
