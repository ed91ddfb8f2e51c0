/*
 * Posted by LayoutChangeListener after it resizes the container's parent; asks the root view for a
 * new layout, and does nothing when there is no root view.
 */
package com.dalnera.pepper.ui.widget.text;

/**
 * Runnable that requests a layout of the root view.
 */
class RootLayoutRunnable implements Runnable {
    final LayoutChangeListener layoutListener;

    RootLayoutRunnable(LayoutChangeListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        if (layoutListener.container.getRootView() != null) {
            layoutListener.container.getRootView().requestLayout();
        }
    }
}
