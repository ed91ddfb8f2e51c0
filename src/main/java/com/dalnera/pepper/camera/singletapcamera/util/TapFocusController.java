/*
 * Picks a camera focus mode and turns a tap on the preview into a focus area and a larger metering
 * area in driver coordinates. setCallbacks must come first, because choosing a mode and building
 * the matrix both query the callbacks. setPreviewBounds must come before any tap, because it sets
 * the focus size and the pixel-to-driver matrix. A tap sets auto mode, marks FOCUSING, queues a
 * delayed message for FocusHandler and asks the callbacks to focus. onAutoFocus then records the
 * result and runs any capture that capture() deferred, and the delayed message later resets the
 * state and takes a capture that is still waiting.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnera.common.logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the camera focus mode and builds focus and metering areas for
 * tap-to-focus. A pending focus is reset after 3 seconds.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TapFocusController implements Camera.AutoFocusCallback {

    // 3 seconds.
    private static final int FOCUS_UPDATE_DELAY = 3000;

    /**
     * Its message 0 is the delayed reset that startFocus posts and that resetFocus and
     * onTapToFocus remove.
     */
    private Handler focusHandler = new FocusHandler(this);
    private List<String> supportedFocusModes;
    private String focusMode;
    private List<Camera.Area> focusAreas;
    private List<Camera.Area> meteringAreas;
    private Rect previewRect;
    /**
     * Side of the square focus area in preview pixels, an eighth of the longer preview side: 240
     * for a 1080 by 1920 preview.
     */
    private int focusSize;
    /**
     * Inverse of buildTransformMatrix, so it maps preview pixels to driver coordinates.
     */
    private Matrix tapToFocusMatrix;
    private FocusState state = FocusState.IDLE;
    /**
     * Package-visible so that FocusHandler can read it before resetFocus clears it.
     */
    boolean captureAfterFocus = false;
    private FocusCallbacks callbacks;

    public void setCallbacks(FocusCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setSupportedFocusModes(List<String> supportedFocusModes) {
        this.supportedFocusModes = supportedFocusModes;
        focusMode = chooseFocusMode();
    }

    public void setPreviewBounds(Rect previewBounds) {
        // Rect.equals is false for a null argument, so the first call always computes the size and
        // matrix; later calls recompute them only when the bounds differ.
        if (!previewBounds.equals(previewRect)) {
            previewRect = previewBounds;
            focusSize = Math.max(previewRect.width(), previewRect.height()) / 8;
            tapToFocusMatrix = new Matrix();
            buildTransformMatrix().invert(tapToFocusMatrix);
        }
    }

    public void capture() {
        // While a focus runs, the capture waits for onAutoFocus or the timeout; otherwise it
        // happens at once.
        if (state == FocusState.FOCUSING) {
            captureAfterFocus = true;
        } else {
            callbacks.capture();
        }
    }

    /**
     * Prefers continuous video or continuous picture by mode, falls back to auto, then to the
     * first supported mode; an empty list makes get(0) throw.
     */
    private String chooseFocusMode() {
        String preferredMode;
        if (callbacks.isVideoMode()) {
            preferredMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else {
            preferredMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        if (supportedFocusModes.contains(preferredMode)) {
            return preferredMode;
        } else {
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return Camera.Parameters.FOCUS_MODE_AUTO;
            } else {
                return supportedFocusModes.get(0);
            }
        }
    }

    public String getFocusMode() {
        return focusMode;
    }

    public List<Camera.Area> getFocusAreas() {
        return focusAreas;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringAreas;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The delayed reset stays queued, so the areas and this result last until the timeout
        // returns the state to IDLE.
        state = success ? FocusState.SUCCESS : FocusState.FAILED;
        if (captureAfterFocus) {
            callbacks.capture();
            captureAfterFocus = false;
        }
    }

    private int clamp(int a, int min, int max) {
        return Math.min(Math.max(a, min), max);
    }

    private Matrix buildTransformMatrix() {
        Matrix result = new Matrix();
        // Mirrors x for a front camera, then rotates by getOrientation degrees.
        float scaleX = callbacks.isFrontFacing() ? -1f : 1f;
        result.setScale(scaleX, 1);
        result.postRotate(callbacks.getOrientation());

        // Camera driver coordinates range from -1000 to 1000 and are mapped
        // to the preview bounds.
        Matrix scale = new Matrix();
        scale.setRectToRect(new RectF(-1000, -1000, 1000, 1000),
                new RectF(previewRect.left, previewRect.top, previewRect.right, previewRect.bottom),
                Matrix.ScaleToFit.FILL);
        // setConcat(scale, result) applies the flip and rotation first, then the scale. With no
        // flip, orientation 0 and a preview of (0,0,1080,1920), driver point (0,0) lands at pixel
        // (540,960).
        result.setConcat(scale, result);
        return result;
    }

    private Rect calculateFocusRect(int x, int y, int focusSize) {
        // Clamping keeps the whole square inside the preview. With a preview of (0,0,1080,1920),
        // size 240 and a tap at (50,100), left and top clamp to 0, giving pixels (0,0,240,240).
        int left = clamp(x - focusSize / 2, previewRect.left, previewRect.right - focusSize);
        int top = clamp(y - focusSize / 2, previewRect.top, previewRect.bottom - focusSize);
        RectF rectF = new RectF(left, top, left + focusSize, top + focusSize);
        // Converts to driver coordinates; with no flip and orientation 0, the example becomes
        // about (-1000,-1000,-556,-750) after rounding.
        tapToFocusMatrix.mapRect(rectF);

        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    /**
     * Removes the pending timer so an older one cannot clear a newer focus. A capture still waiting
     * on the focus is dropped; the timeout takes it afterwards.
     */
    public void resetFocus() {
        state = FocusState.IDLE;
        captureAfterFocus = false;
        // Choosing the mode again undoes the auto mode that a tap sets.
        focusMode = chooseFocusMode();
        focusAreas = null;
        meteringAreas = null;
        focusHandler.removeMessages(0);
        callbacks.clearFocusArea();
    }

    public void startFocus(boolean updateUi, float x, float y) {
        // With updateUi false, a focus starts only from IDLE, so nothing happens while a focus
        // runs or while a SUCCESS or FAILED result waits for its reset.
        if (state == FocusState.IDLE || updateUi) {
            state = FocusState.FOCUSING;
            // The timer is posted before focusAt, so a focusAt that throws still leaves a reset
            // queued.
            focusHandler.sendEmptyMessageDelayed(0, FOCUS_UPDATE_DELAY);
            callbacks.focusAt(x, y);
        }
    }

    // Focuses and meters on the tapped area when auto focus is supported and
    // the camera is not in video mode.
    public void onTapToFocus(View view, MotionEvent motionEvent) {
        if (!supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) ||
                callbacks.isVideoMode()) {
            return;
        }
        // After SUCCESS or FAILED only the old timer is removed, so it cannot clear this new focus
        // early; the state is left as it is because startFocus gets updateUi true.
        if (state == FocusState.FOCUSING) {
            resetFocus();
        } else {
            focusHandler.removeMessages(0);
        }

        // Adding the view's margins converts the tap from view coordinates to the parent layout's;
        // the cast throws if the view's parameters are not FrameLayout ones.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        int tapX = Math.round(motionEvent.getX() + params.leftMargin);
        int tapY = Math.round(motionEvent.getY() + params.topMargin);

        Rect focusRect = calculateFocusRect(tapX, tapY, focusSize);
        // The metering square is half as large again: 360 pixels for a focus size of 240.
        Rect meteringRect = calculateFocusRect(tapX, tapY, (int) (1.5f * focusSize));
        focusAreas = new ArrayList<>(1);
        // Each list holds a single area with weight 1.
        focusAreas.add(new Camera.Area(focusRect, 1));
        meteringAreas = new ArrayList<>(1);
        meteringAreas.add(new Camera.Area(meteringRect, 1));
        focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        try {
            startFocus(true, tapX, tapY);
        } catch (RuntimeException e) {
            ErrorLogger.getInstance()
                    .report("Unable to tap focus.", "Focus rect: " + focusRect.flattenToString() +
                            " Metering rect:" + meteringRect.flattenToString(), e);
        }
    }
}
