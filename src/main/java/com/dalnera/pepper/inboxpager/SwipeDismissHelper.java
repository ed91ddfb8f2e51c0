package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.facebook.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Drives drag-to-dismiss on targetView with rebound springs for translation, rotation and tilt.
 * Touches go through SwipeTouchListener, and the state moves from READY_TO_DRAG to DRAGGING, then
 * to CANCELLING or DISMISSING.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class SwipeDismissHelper {
    /**
     * Spring when animating back
     */
    public static final SpringConfig DEFAULT_SPRING = SpringConfig.fromOrigamiTensionAndFriction(40, 7);
    /**
     * Spring when dismissing
     */
    final static SpringConfig DISMISS_SPRING = new SpringConfig(100, 30);
    /**
     * no tension or friction
     */
    final static SpringConfig RESET_SPRING = new SpringConfig(0, 0);

    /**
     * fling dismiss thresholds, read from dimension resources
     */
    private float hardThreshold;
    private float easyThreshold;
    private float distanceThreshold;

    /**
     * receives the touch events; its size gives the dismiss radius
     */
    View view;
    /**
     * callback listener
     */
    SwipeDismissCallbacks callbacks;

    /**
     * This view is hit tested against and is the one
     * that gets moved and rotated
     */
    View targetView;

    /**
     * velocity tracker for checking velocity of a fling gesture
     */
    VelocityTracker velocityTracker;
    VelocityTracker rotationVelocityTracker;

    /**
     * enabled by default
     */
    boolean dismissEnabled;

    /**
     * enabled by default
     */
    boolean rotationEnabled;

    /**
     * Animate the card with a hardware layer, enabled by default
     */
    boolean useHardwareLayer;

    /**
     * Current motion event
     * state management
     */
    boolean isTracking;
    int pointerId;
    int touchSlop;
    float velocityX;
    float velocityY;
    float rotationVelocity;
    SwipeState state;

    private SwipeTouchListener touchListener;

    float startX;
    float rotation;

    /**
     * The center of the View, before any dragging happens
     */
    float pivotX;
    float pivotY;

    /**
     * Physics
     */
    Spring xSpring;
    Spring ySpring;
    Spring rotationSpring;
    private Spring tiltXSpring;
    private Spring tiltYSpring;

    float touchDownX;
    float touchDownY;
    float dragX;
    float dragY;
    float offsetX;
    float offsetY;
    /**
     * Length of the view's diagonal, set on each accepted down and by startDismiss.
     */
    float dismissRadius;
    float dragDistance;
    float dismissProgress;

    public SwipeDismissHelper(Context context, final View view) {
        this.view = view;

        this.dismissEnabled = true;
        this.rotationEnabled = true;
        this.useHardwareLayer = true;
        this.touchListener = new SwipeTouchListener(this);

        hardThreshold = context.getResources().getDimension
                (R.dimen.fling_dismiss_velocity_threshold_hard);
        easyThreshold = context.getResources().getDimension
                (R.dimen.fling_dismiss_velocity_threshold_easy);
        distanceThreshold = context.getResources().getDimension
                (R.dimen.fling_dismiss_distance_threshold);

        // All five springs share one SpringSystem, so they advance on the same frames.
        SpringSystem springSystem = SpringSystem.create();

        xSpring = springSystem.createSpring();
        xSpring.setSpringConfig(DEFAULT_SPRING);
        xSpring.addListener(new TranslationXSpringListener(this));

        ySpring = springSystem.createSpring();
        ySpring.setSpringConfig(DEFAULT_SPRING);
        ySpring.addListener(new TranslationYSpringListener(this));

        rotationSpring = springSystem.createSpring();
        rotationSpring.setSpringConfig(DEFAULT_SPRING);
        rotationSpring.addListener(new RotationSpringListener(this));

        tiltXSpring = springSystem.createSpring();
        tiltXSpring.setSpringConfig(DEFAULT_SPRING);
        tiltXSpring.addListener(new RotationXSpringListener(this));

        tiltYSpring = springSystem.createSpring();
        tiltYSpring.setSpringConfig(DEFAULT_SPRING);
        tiltYSpring.addListener(new RotationYSpringListener(this));

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Touch slop in pixels for this display; a move within it still counts as a tap.
        touchSlop = vc.getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The listener's own return value is ignored. Before any down isTracking is false, so this
        // returns true.
        touchListener.onTouch(view, motionEvent);
        // true once the touch has moved past the touch slop
        return !isTracking;
    }

    /**
     * The target view which we hit test against and which gets
     * moved and rotated during the animation.
     *
     * @param targetView
     */
    public void setTargetView(View targetView) {
        // Must be set before any touch or startDismiss, because targetView is used without a null
        // check.
        this.targetView = targetView;
    }

    /**
     * The implementation for the swipe dismiss gesture
     *
     * @param callbacks
     */
    public void setCallbacks(SwipeDismissCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Dismiss upwards out of the current bounds of the view
     */
    public void startDismiss() {
        // set dismissRadius
        dismissRadius = distance
                (view.getWidth(), view.getHeight());

        // Sets DISMISSING below, so SwipeTouchListener refuses all touches until reset() runs.
        if (useHardwareLayer) {
            enableHardwareLayer();
        }

        // the y spring starts with a negative velocity to animate upwards,
        // the others start from zero
        xSpring.setSpringConfig(RESET_SPRING);
        xSpring.setEndValue(0);
        xSpring.setVelocity(0);
        ySpring.setSpringConfig(RESET_SPRING);
        // The end value is never meant to be reached. RESET_SPRING has no tension or friction, so
        // the velocity stays constant and carries the view up; if hardThreshold is 1000 px/s, it
        // moves at -1800 px/s.
        ySpring.setEndValue(Integer.MAX_VALUE * -1);
        ySpring.setVelocity(hardThreshold * -1.8f);
        rotationSpring.setSpringConfig(RESET_SPRING);
        rotationSpring.setEndValue(0);
        rotationSpring.setVelocity(0);

        state = SwipeState.DISMISSING;
        if (callbacks != null) {
            // false marks a dismiss started in code; a fling passes true.
            callbacks.onDismissChanged(false);
        }
    }

    public void stopAnimations() {
        // Snaps each spring to its end value and stops it; during a dismiss, y jumps to its far
        // end value.
        xSpring.setCurrentValue(xSpring.getEndValue()).setAtRest();
        ySpring.setCurrentValue(ySpring.getEndValue()).setAtRest();
        rotationSpring.setCurrentValue(rotationSpring.getEndValue()).setAtRest();
        tiltXSpring.setCurrentValue(tiltXSpring.getEndValue()).setAtRest();
        tiltYSpring.setCurrentValue(tiltYSpring.getEndValue()).setAtRest();
    }

    /**
     * Length of the vector (x, y)
     */
    float distance(float x, float y) {
        // Example: distance(300, 400) is 500.
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    /**
     * Stops the springs at zero and clears the drag values
     */
    final void reset() {
        // DISMISSED is not blocked by the touch listener, so the next down starts a fresh gesture.
        state = SwipeState.DISMISSED;

        xSpring.setCurrentValue(0).setAtRest();
        ySpring.setCurrentValue(0).setAtRest();
        rotationSpring.setCurrentValue(0).setAtRest();

        tiltXSpring.setCurrentValue(0).setAtRest();
        tiltYSpring.setCurrentValue(0).setAtRest();

        dragX = 0;
        offsetX = 0;
        dragY = 0;
        offsetY = 0;
        rotation = 0;

        if (callbacks != null) {
            callbacks.onReset();
        }
    }

    /**
     * Only switches from NONE, so a software layer set elsewhere is left in place.
     */
    final void enableHardwareLayer() {
        // turn on hardware layer
        if (targetView.getLayerType() == View.LAYER_TYPE_NONE) {
            targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Only removes a hardware layer; any other layer type stays.
     */
    final void disableHardwareLayer() {
        // turn off hardware layer
        if (targetView.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            targetView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Figure out if this distance / velocity pair has
     * exceeded the dismiss threshold
     */
    final boolean shouldDismiss(float velocityX, float velocityY, float distance) {
        // Speed is the length of the velocity vector. Example: 600 and 800 px/s give 1000 px/s,
        // which dismisses if it is above hardThreshold, or above easyThreshold once distance
        // exceeds distanceThreshold.
        float velocity = distance(velocityX, velocityY);

        if (velocity > hardThreshold) {
            // fast fling
            return true;
        } else if (distance > distanceThreshold && velocity > easyThreshold) {
            // slower fling past the distance threshold
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rotation in degrees for the given drag offset
     */
    private float computeRotation(float offsetX, float offsetY) {
        // The 2D cross product of the touch-to-center vector and the drag: dragging across that
        // line rotates most, dragging along it not at all. Example: a 200x400 target touched at
        // (100, 0) and dragged by (50, 0) gives 10000 / 80000 * 120 = 15 degrees. A zero-sized
        // target gives an infinite or NaN result.
        float translatedPivotX = pivotX - touchDownX;
        float translatedPivotY = pivotY - touchDownY;

        float factorX = translatedPivotY * offsetX - translatedPivotX * offsetY;
        float factorY = factorX / (targetView.getWidth() * targetView.getHeight());

        return factorY * 120f; // tweak the maxRotation here
    }

    /**
     * Rotation around new pivot point in original view's coordinate system
     */
    private PointF computeOffset(float degrees) {
        // Rotating about the center moves the touched point; this is the shift that puts it back
        // under the finger. Example: touch (100, 0), pivot (100, 200), 90 degrees gives (-200,
        // -200); 0 degrees gives (0, 0).
        double dx = touchDownX - pivotX;
        double dy = touchDownY - pivotY;
        double radians = (degrees * Math.PI) / 180f;
        PointF result = new PointF();
        result.x = (float)
                (touchDownX - (pivotX + (dx * Math.cos(radians) - dy * Math.sin(radians))));
        result.y = (float)
                (touchDownY - (pivotY + (dx * Math.sin(radians) + dy * Math.cos(radians))));
        return result;
    }

    /**
     * Calculate dragX and dragY
     *
     * @param motionEvent
     */
    void updateDrag(MotionEvent motionEvent, int pointerIndex) {
        dragX = motionEvent.getX(pointerIndex) - touchDownX;
        dragY = motionEvent.getY(pointerIndex) - touchDownY;

        // With rotation off the card follows the finger without turning.
        rotation = rotationEnabled ? computeRotation(dragX, dragY) : 0;
        PointF offset = computeOffset(rotation);
        offsetX = offset.x;
        offsetY = offset.y;

        // setAtRest makes the view follow the finger exactly, with no spring lag.
        xSpring.setCurrentValue(dragX + offsetX).setAtRest();
        ySpring.setCurrentValue(dragY + offsetY).setAtRest();
        rotationSpring.setCurrentValue(rotation).setAtRest();

        // The tilt springs get a push proportional to the velocity and relax back to 0; 1500 px/s
        // gives a velocity of 10. Tilt x uses vertical velocity and tilt y the negated horizontal
        // velocity.
        tiltXSpring.setEndValue(0);
        tiltXSpring.setVelocity(velocityY / 150f);
        tiltYSpring.setEndValue(0);
        tiltYSpring.setVelocity(-velocityX / 150f);

        // Needs velocityTracker, which only the down path creates and up or cancel nulls again.
        // The rotation tracker below gets a synthetic event whose x is the rotation, so its x
        // velocity is in degrees per second.
        velocityTracker.addMovement(motionEvent);

        // keep track of the rotation just in case we dismiss
        rotationVelocityTracker.addMovement(
                MotionEvent.obtain(
                        motionEvent.getDownTime(),
                        motionEvent.getEventTime(),
                        motionEvent.getAction(),
                        rotation,
                        0,
                        motionEvent.getMetaState()
                ));
    }
}
