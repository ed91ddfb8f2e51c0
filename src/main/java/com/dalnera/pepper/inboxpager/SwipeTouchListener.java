/*
 * Runs the swipe-to-dismiss gesture for SwipeDismissHelper, using the helper's fields as shared
 * state. A down maps the touch into the card's unmoved, unrotated frame and arms a drag only if it
 * lands inside. Moves update the drag through updateDrag and feed the velocity trackers. Up or
 * cancel hands the release velocity to the springs, which either throw the card out along its
 * direction of travel or spring it back to 0. Callbacks fire at drag start, tap end, dismiss and
 * cancel.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final SwipeDismissHelper owner;

    SwipeTouchListener(SwipeDismissHelper swipeDismissHelper) {
        owner = swipeDismissHelper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // All touches are refused while dismissal is off or a dismiss animation is running, so a
        // new gesture can't grab a card that is flying away. Returning false leaves the event
        // unconsumed.
        if (!owner.dismissEnabled || owner.state == SwipeState.DISMISSING) {
            return false;
        }

        boolean consumed = true;

        // Masking strips the pointer index bits, so the plain down, move, up and cancel actions
        // match even in multi-touch events.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // vars
                owner.pointerId = motionEvent.getPointerId(0);
                // isTracking stays true until the finger passes the touch slop, and the helper's
                // onTouchEvent returns its negation.
                owner.isTracking = true;
                owner.velocityX = 0;
                owner.velocityY = 0;
                owner.rotationVelocity = 0;
                // The pivot is the card's center; for example, a 400x600 card gives (200, 300).
                // computeRotation and computeOffset rotate about this point.
                owner.pivotX = owner.targetView.getWidth() / 2f;
                owner.pivotY = owner.targetView.getHeight() / 2f;

                // is the down event inside the target view
                RectF hitRect = new RectF(0, 0, owner.targetView
                        .getWidth(), owner.targetView.getHeight());

                // get the touch point in the target view coordinates
                Matrix inverse = new Matrix();
                Matrix matrix = new Matrix();
                // The forward matrix applies the card's current spring translation and then its
                // rotation about the origin. Its inverse maps the screen touch back into the
                // card's own frame, so a moved or turned card is hit tested against where it
                // really is.
                matrix.setTranslate((float) owner.xSpring.getCurrentValue(),
                        (float) owner.ySpring.getCurrentValue());
                matrix.postRotate((float) owner.rotationSpring.getCurrentValue());
                matrix.invert(inverse);
                float[] touchPoint = new float[]{motionEvent.getX(),
                        motionEvent.getY()};
                inverse.mapPoints(touchPoint);

                owner.touchDownX = touchPoint[0];
                owner.touchDownY = touchPoint[1];

                // check if we are on the target view
                if (hitRect.contains(owner.touchDownX, owner.touchDownY)) {
                    owner.state = SwipeState.READY_TO_DRAG;
                } else {
                    // The down missed the card. IGNORING_DRAG makes later move, up and cancel
                    // events skip their work, and the break skips tracker setup and onDragStart.
                    owner.state = SwipeState.IGNORING_DRAG;
                    break;
                }

                // initialize velocity tracker
                if (owner.velocityTracker == null) {
                    // The trackers are created here when none exist, and they are recycled and set
                    // to null on release. clear() reuses them when the previous gesture left them
                    // alive.
                    owner.velocityTracker = VelocityTracker.obtain();
                    owner.rotationVelocityTracker = VelocityTracker.obtain();
                } else {
                    owner.velocityTracker.clear();
                    owner.rotationVelocityTracker.clear();
                }

                // initialize dismissRadius that has to be traveled
                // to count as a dismiss gesture
                owner.dismissRadius = owner.distance
                        (owner.view.getWidth(), owner.view.getHeight());

                // turn on hardware layer
                if (owner.useHardwareLayer) {
                    owner.enableHardwareLayer();
                }

                // Index 0 is the pointer whose id was stored above. This call seeds both trackers
                // with the down event before any move arrives.
                owner.updateDrag(motionEvent, 0);

                if (owner.callbacks != null) {
                    owner.callbacks.onDragStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The first finger is followed by its id, because its index can shift as other
                // fingers come and go. An id that is gone gives -1 and the event is skipped.
                int pointerIndex = motionEvent.findPointerIndex(owner.pointerId);
                if (pointerIndex < 0 || pointerIndex >= motionEvent
                        .getPointerCount()) {
                    // something is wrong
                    break;
                }

                // Only a gesture that began inside the card can move it. Moves in IGNORING_DRAG,
                // CANCELLING or DISMISSED are dropped.
                if (owner.state != SwipeState.READY_TO_DRAG
                        && owner.state != SwipeState.DRAGGING) {
                    break;
                }

                owner.state = SwipeState.DRAGGING;

                // compute pixels per second velocity
                owner.velocityTracker.computeCurrentVelocity(1000);

                // The velocity is in pixels per second and covers moves recorded before this
                // event, which updateDrag adds next. updateDrag also uses it to kick the tilt
                // springs.
                owner.velocityX = owner.velocityTracker.getXVelocity(
                        motionEvent.getPointerId(motionEvent
                                .getActionIndex()));
                owner.velocityY = owner.velocityTracker.getYVelocity(
                        motionEvent.getPointerId(motionEvent
                                .getActionIndex()));

                owner.updateDrag(motionEvent, pointerIndex);

                // Tracking ends for the rest of the gesture once the finger is more than touchSlop
                // from the down point. For example, with a slop of 8, a move of (6, 8) has a
                // distance of 10 and ends it.
                if (owner.isTracking && owner.distance
                        (motionEvent.getX(pointerIndex) - owner.touchDownX,
                                motionEvent.getY(pointerIndex) - owner.touchDownY) > owner.touchSlop) {
                    owner.isTracking = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (owner.state != SwipeState.READY_TO_DRAG
                        && owner.state != SwipeState.DRAGGING) {
                    break;
                }

                // A finger still within the slop on up counts as a tap, so onDragEnd fires. Up
                // then falls through to the same release handling as cancel.
                if (owner.isTracking && owner.callbacks != null) {
                    owner.callbacks.onDragEnd();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // This guards a cancel arriving directly. On the fall-through from up, the same
                // check has already passed.
                if (owner.state != SwipeState.READY_TO_DRAG
                        && owner.state != SwipeState.DRAGGING) {
                    break;
                }

                // compute pixels per second velocity
                owner.velocityTracker.computeCurrentVelocity(1000);
                owner.velocityX = owner.velocityTracker.getXVelocity
                        (motionEvent.getPointerId(motionEvent.getActionIndex()));
                owner.velocityY = owner.velocityTracker.getYVelocity
                        (motionEvent.getPointerId(motionEvent.getActionIndex()));
                // The trackers are recycled and set to null here, so the next down that hits the
                // card obtains fresh ones.
                owner.velocityTracker.recycle();
                owner.velocityTracker = null;

                owner.rotationVelocityTracker.computeCurrentVelocity
                        (1000);
                // The rotation tracker was fed synthetic events whose x is the rotation, so its x
                // velocity here is in degrees per second.
                owner.rotationVelocity = owner.rotationVelocityTracker
                        .getXVelocity(motionEvent.getPointerId(motionEvent
                                .getActionIndex()));
                owner.rotationVelocityTracker.recycle();
                owner.rotationVelocityTracker = null;

                // hand off the velocity to the springs
                owner.xSpring.setCurrentValue(owner.dragX + owner.offsetX).setAtRest();
                // Each spring starts at rest at the drag position and then takes the release
                // velocity, so the animation carries on the finger's motion without a jump.
                owner.xSpring.setVelocity(owner.velocityX);
                owner.ySpring.setCurrentValue(owner.dragY + owner.offsetY).setAtRest();
                owner.ySpring.setVelocity(owner.velocityY);
                owner.rotationSpring.setCurrentValue(owner.rotation).setAtRest();
                owner.rotationSpring.setVelocity(owner.rotationVelocity);

                // A throw faster than the hard threshold dismisses at any distance. A slower throw
                // above the easy threshold also needs a distance past the distance threshold.
                if (owner.shouldDismiss(owner.velocityX, owner.velocityY, owner
                        .dragDistance)) {
                    owner.state = SwipeState.DISMISSING;

                    if (owner.callbacks != null) {
                        owner.callbacks.onDismissChanged(true);
                    }

                    // if we were dismissed, then instead start
                    // animating to off-screen by spring physics
                    owner.xSpring.setSpringConfig(SwipeDismissHelper.DISMISS_SPRING);
                    owner.ySpring.setSpringConfig(SwipeDismissHelper.DISMISS_SPRING);
                    owner.rotationSpring.setSpringConfig(SwipeDismissHelper.RESET_SPRING);

                    // where the direction of the throw is an angle from -PI to PI
                    float angle = (float) Math.atan2(owner.velocityY, owner
                            .velocityX);

                    // exit completely alternative
                    float radius = owner.distance
                            (owner.view.getWidth(), owner.view.getHeight()) * 1.2f;

                    // relative to the starting xy
                    double x = radius * Math.cos(angle);
                    // The target lies 1.2 times the view's diagonal away along the throw angle,
                    // relative to the start. For example, a 300x400 view gives a radius of 600,
                    // and a straight-down throw with angle PI/2 ends near (0, 600).
                    double y = radius * Math.sin(angle);

                    owner.xSpring.setEndValue(x);
                    owner.ySpring.setEndValue(y);
                    owner.rotationSpring.setEndValue(0);

                } else {
                    // A release that is too slow springs x, y and rotation back to 0 with
                    // DEFAULT_SPRING. CANCELLING then blocks moves until the next down.
                    owner.state = SwipeState.CANCELLING;

                    // animate back if we're here
                    owner.xSpring.setSpringConfig(SwipeDismissHelper.DEFAULT_SPRING);
                    owner.ySpring.setSpringConfig(SwipeDismissHelper.DEFAULT_SPRING);
                    owner.rotationSpring.setSpringConfig(SwipeDismissHelper.DEFAULT_SPRING);

                    owner.xSpring.setEndValue(0);
                    owner.ySpring.setEndValue(0);
                    owner.rotationSpring.setEndValue(0);

                    if (owner.callbacks != null) {
                        owner.callbacks.onCancelled();
                    }
                }
                break;
        }
        return consumed;
    }
}
