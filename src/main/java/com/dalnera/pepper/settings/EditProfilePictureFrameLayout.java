/*
 * Frame layout that draws its content normally, then clears a circle sized from an image
 * rectangle. setImageRect sets or removes that circle and asks for a redraw.
 */
package com.dalnera.pepper.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EditProfilePictureFrameLayout extends FrameLayout {
    /**
     * CLEAR mode makes every pixel it covers fully transparent; all three constructors set it.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect imageRect;

    public EditProfilePictureFrameLayout(Context context) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public EditProfilePictureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public EditProfilePictureFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setImageRect(Rect rect) {
        // A null rect removes the hole, and invalidate schedules onDraw.
        imageRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imageRect != null) {
            // Punch a transparent circular hole to show the image
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRect.width() / 2, clearPaint);
        }
    }
}
