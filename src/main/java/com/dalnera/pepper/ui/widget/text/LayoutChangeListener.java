package com.dalnera.pepper.ui.widget.text;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Listens for changes to the visible frame and resizes to account for the keyboard layout.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    // rect for the visible display frame, reused between layout changes
    private Rect layoutRect;
    final ExpandableEditTextContainer container;

    LayoutChangeListener(ExpandableEditTextContainer container) {
        this.container = container;
        layoutRect = new Rect();
    }

    /**
     * Resizes the parent to the visible frame height so it sits above the keyboard. prevHeight
     * starts at 0 from the empty rect, so the first nonzero frame always applies. Layouts that
     * leave the height unchanged do nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (container.getRootView() != null) {
            int prevHeight = layoutRect.height();
            container.getRootView().getWindowVisibleDisplayFrame(layoutRect);
            if (layoutRect.height() != prevHeight) {
                ViewGroup.LayoutParams parentParams = ((View) container.getParent())
                        .getLayoutParams();
                parentParams.height = layoutRect.height();
                ((View) container.getParent()).setLayoutParams(parentParams);
                // Posted so the root layout request runs after the current layout pass rather than
                // inside it.
                container.getRootView().post(new RootLayoutRunnable(this));
            }
        }
    }
}
