package com.dalnera.pepper.inboxpager;

/**
 * Only DISMISSING makes the touch listener refuse events. reset() sets DISMISSED, after which a
 * down starts over.
 */
enum SwipeState {
    /**
     * The starting state, ready to drag. Not sure if this is a drag gesture
     */
    READY_TO_DRAG,

    /**
     * Down happened outside the target view's bounds
     */
    IGNORING_DRAG,

    /**
     * A move arrived after a down inside the target view
     */
    DRAGGING,

    /**
     * After draging, animating back to starting xy values
     */
    CANCELLING,

    /**
     * After draging, animating off screen
     */
    DISMISSING,

    /**
     * Dismissed, animations stopped and values reset
     */
    DISMISSED,
}
