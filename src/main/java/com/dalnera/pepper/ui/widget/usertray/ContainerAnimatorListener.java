/*
 * Keeps the tray container's views in step with its expand/collapse animation. On start it shows
 * the add-friend view and, depending on isExpanded, hides either the background (resetting its
 * alpha to 1) or the gradient. On a normal end it reports the expanded state to the tray and shows
 * either the gradient or the add-friend view. When collapsed, it also fades the nux in over 250
 * ms.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.animation.Animator;
import android.view.View;

class ContainerAnimatorListener implements Animator.AnimatorListener {

    final UserTrayContainer container;
    /**
     * Set by onAnimationCancel and cleared by the next onAnimationEnd, so a cancelled run applies
     * no end state.
     */
    private boolean skipEnd;

    ContainerAnimatorListener(UserTrayContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        container.addFriendView.setVisibility(View.VISIBLE);
        if (!container.isExpanded()) {
            container.background.setVisibility(View.GONE);
            container.background.setAlpha(1);
        } else {
            container.gradientView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (skipEnd) {
            skipEnd = false;
            return;
        }
        container.tray.setTrayShown(container.isExpanded());
        container.gradientView.setVisibility(container.expanded ? View.GONE : View.VISIBLE);
        container.addFriendView.setVisibility(
                container.expanded ? View.VISIBLE : View.GONE);
        if (container.nux != null && !container.expanded) {
            container.nux.setVisibility(View.VISIBLE);
            container.nux.setAlpha(0.0f);
            container.nux.animate()
                    .alpha(1.0f)
                    .setDuration(250)
                    .start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation still gets onAnimationEnd; skip that one.
        skipEnd = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
