package com.dalnera.pepper.ui.widget.shutterbutton;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.users.model.PepperUser;

/**
 * Every constructor repeats the same setup, so a change to one needs the same change in the
 * others.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PepperUserShutterButton extends ShutterButton<PepperUser> {

    // the max of the animation (for the color).
    static final int MAX_STROKE_ALPHA = 255;

    // magic numbers for the spring animations.
    private static final SpringSystem springSystem = SpringSystem.create();
    private static final SpringConfig bouncySpringConfig = SpringConfig.fromOrigamiTensionAndFriction(200, 4);
    private static final SpringConfig pressSpringConfig = new SpringConfig(200, 8);

    private Spring scaleSpring;
    Spring translationSpring;
    Spring rotationSpring;

    /**
     * Screen-coordinate bounds used by isTouchValid. They are recomputed on each ACTION_DOWN.
     */
    private final Rect hitRect = new Rect();
    private int touchPadding;
    private boolean attachedToWindow;

    ShutterAnimationCallbacks animationListener;
    /**
     * Set by TouchDelayRunnable and compared to the current time by TranslationSpringListener.
     */
    long lastTapTime;

    // constant for the translation animation.
    final int translationDistance;

    /** the stroke alpha animation to get the border. **/
    final ValueAnimator strokeAnimator;

    /** The runnable to reset animations next to the rotation spring. **/
    Runnable resetRunnable;

    public PepperUserShutterButton(Context context) {
        super(context);
        // 30dp of extra touch area above and below the button. For example, at density 2 this is
        // 60px.
        touchPadding = (int) (30 * getResources().getDisplayMetrics().density);
        // 8dp. At density 3 this is 24px.
        translationDistance = (int) (8 * getResources().getDisplayMetrics().density);

        resetRunnable = new ResetAnimationRunnable(this);

        strokeAnimator = new ValueAnimator();
        initAnimations();
    }

    public PepperUserShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchPadding = (int) (30 * getResources().getDisplayMetrics().density);
        translationDistance = (int) (8 * getResources().getDisplayMetrics().density);

        resetRunnable = new ResetAnimationRunnable(this);

        strokeAnimator = new ValueAnimator();
        initAnimations();
    }

    public PepperUserShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchPadding = (int) (30 * getResources().getDisplayMetrics().density);
        translationDistance = (int) (8 * getResources().getDisplayMetrics().density);

        resetRunnable = new ResetAnimationRunnable(this);

        strokeAnimator = new ValueAnimator();
        initAnimations();
    }

    /**
     * Gives each spring its own listener holding this button, and sets a 30-second stroke fade
     * from 255 down to 0. It runs only after strokeAnimator has been assigned.
     */
    private void initAnimations() {
        scaleSpring = springSystem.createSpring();
        scaleSpring.setCurrentValue(1);
        scaleSpring.setEndValue(1);
        scaleSpring.addListener(new ScaleSpringListener(this));

        rotationSpring = springSystem.createSpring();
        rotationSpring.setSpringConfig(pressSpringConfig);
        rotationSpring.addListener(new RotationSpringListener(this));

        translationSpring = springSystem.createSpring();
        translationSpring.setSpringConfig(bouncySpringConfig);
        translationSpring.addListener(new TranslationSpringListener(this));

        // fade the strokeAlpha out over 30 seconds
        strokeAnimator.setDuration(30000);
        strokeAnimator.setIntValues(MAX_STROKE_ALPHA, 0);
        strokeAnimator.addUpdateListener(new StrokeAlphaListener(this));
    }

    /**
     * Sets a listener for the shutter animations. Each of the 3 shutter animations calls its
     * respective update method.
     *
     * @param listener - the listener.
     */
    public void setAnimationListener(ShutterAnimationCallbacks listener) {
        this.animationListener = listener;
    }

    @Override
    protected boolean isTouchValid(MotionEvent event) {
        // Raw coordinates are relative to the screen, as is the rect that onTouch fills.
        return hitRect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // update the hit rect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The rect is taken only on ACTION_DOWN, so the whole gesture is judged against where
            // the button was when the gesture started. The padding widens the rect vertically
            // only.
            getGlobalVisibleRect(hitRect);
            // getGlobalVisibleRect gives window coordinates; the window's place on the screen is
            // added, since a window need not start at the screen's origin.
            int[] windowOnScreen = new int[2];
            getRootView().getLocationOnScreen(windowOnScreen);
            hitRect.offset(windowOnScreen[0], windowOnScreen[1]);
            hitRect.top -= touchPadding;
            hitRect.bottom += touchPadding;
        }
        return super.onTouch(v, event);
    }

    @Override
    protected void onPressCanceled() {
        super.onPressCanceled();
        // The scale listener draws getCurrentValue() == 1 at full size (0.9 + 0.1 × 1), so the click sounds only
        // when the button was drawn shrunk.
        if (scaleSpring.getCurrentValue() != 1) {
            SoundManager.getInstance().playSound(ShutterSounds.click);
        }
        scaleSpring.setEndValue(1);
    }

    @Override
    protected void dispatchPressed() {
        super.dispatchPressed();
        scaleSpring.setCurrentValue(0);
    }

    @Override
    public void onClickHook() {
        super.onClickHook();
        // start the click animation after a short delay.
        postDelayed(new TouchDelayRunnable(this), 280);
    }

    @Override
    public void onReleaseHook() {
        super.onReleaseHook();
        // Drops any pending reset first, so it never runs twice. When rotationSpring.getCurrentValue() is 1 the
        // button is drawn at 180 degrees, and the reset follows 2 seconds later.
        removeCallbacks(resetRunnable);
        if (rotationSpring.getCurrentValue() == 1) {
            postDelayed(resetRunnable, 2000);
        } else {
            rotationSpring.setEndValue(1);
        }
    }

    /**
     * Function used by the spring update listeners to make sure a listener has been instantiated
     * and that the view is attached to the window.
     *
     * @return boolean - if an update call to a listener is valid.
     */
    final boolean hasAnimationListener() {
        // Callbacks stop once the view is detached, even while a listener is set.
        return animationListener != null && attachedToWindow;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before the calls below, so any update they trigger skips animationListener.
        attachedToWindow = false;
        strokeAnimator.cancel();
        translationSpring.setAtRest();
        rotationSpring.setAtRest();
        scaleSpring.setAtRest();
    }
}
