package com.dalnera.pepper.inboxpager;

/**
 * Called by SwipeDismissHelper and its touch listener. Every call is guarded by a null check, so
 * callbacks may be left unset.
 */
public interface SwipeDismissCallbacks {
    /**
     * Dismiss started; true when started by a fling
     */
    public void onDismissChanged(boolean byFling);

    /**
     * Dragging in progress.
     *
     * @param progress
     * @param translationY
     */
    public void onDrag(float progress, float translationY);

    /**
     * Springs stopped and drag values reset
     */
    public void onReset();

    /**
     * Drag started
     */
    public void onDragStart();

    /**
     * Touch ended before moving past the touch slop
     */
    public void onDragEnd();

    /**
     * Not been dismissed and will spring back to center
     */
    public void onCancelled();
}
