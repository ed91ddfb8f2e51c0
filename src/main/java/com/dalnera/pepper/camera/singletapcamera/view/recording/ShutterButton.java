package com.dalnera.pepper.camera.singletapcamera.view.recording;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnera.common.ui.widget.imageview.CircularImageView;

/**
 * DOWN arms a 300 ms timer. UP before it fires counts as a tap, and UP after it counts as a
 * release. CANCEL or an invalid move cancels the press. The listener must be set before the first
 * touch, because the dispatch methods use it unchecked.
 */
public class ShutterButton<T> extends CircularImageView implements View.OnTouchListener, Runnable {

    private boolean longPressed;
    private boolean cancelled;

    private ShutterButtonListener<T> listener;
    private T target;

    public ShutterButton(Context context) {
        super(context);
        initTouchListener();
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    // Register the control's callback as the button's touch handler
    private void initTouchListener() {
        setOnTouchListener(this);
    }

    public void setShutterButtonListener(ShutterButtonListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Override this to reject moves. The default never cancels on MOVE, only on CANCEL.
     */
    protected boolean isTouchValid(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clear the longPressed flag when the DOWN event happens
            longPressed = false;
            cancelled = false;
            // set a timeout to fire the longpress event
            postDelayed(this, 300);
        } else if (action == MotionEvent.ACTION_UP && !cancelled) {
            // Now that the UP event has happened, remove any pending longpress
            // callback
            removeCallbacks(this);
            if (longPressed) {
                onPressCanceled();
                dispatchRelease(false);
            } else {
                // On a tap, pressed is reported now. onPressCanceled and onShutterTapped
                // follow on a later message-loop pass.
                dispatchPressed();
                post(new ShutterButtonPressRunnable(this));
            }
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            // Only the first cancel acts. A release (with true) is dispatched only if the 300 ms
            // timer had already fired.
            if (!cancelled && (!isTouchValid(event) || action == MotionEvent.ACTION_CANCEL)) {
                cancelled = true;
                removeCallbacks(this);
                onPressCanceled();
                if (longPressed) {
                    dispatchRelease(true);
                }
            }
        }
        // We handled the touch event, so the callback returns true.

        return true;
    }

    /**
     * Runs on the UI thread 300 ms after DOWN, unless an UP or a cancel removed it first.
     */
    @Override
    public void run() {
        // When the timeout event fires, set the longPressed flag
        longPressed = true;
        // dispatch longpress event.
        dispatchPressed();
        dispatchHeld();
    }

    protected void dispatchHeld() {
        listener.onShutterHeld(this);
    }

    protected void dispatchRelease(boolean fromSlideToCancel) {
        listener.onShutterRelease(fromSlideToCancel, this);
    }

    protected void dispatchPressed() {
        listener.onShutterPressed(this);
    }

    protected void onPressCanceled() {
    }

    protected void dispatchTapped() {
        listener.onShutterTapped(this);
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public void onClickHook() {
    }

    public void onReleaseHook() {
    }
}
