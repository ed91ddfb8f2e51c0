/*
 * Keeps the gradient background's highlight lined up with the add-to-favorites button. On each
 * layout change of the observed view, it rebuilds the gradient view's rects as one rounded
 * GRADIENT rect over the button's hit rectangle. The corner radius comes from a dimension
 * resource.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientRects;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientType;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

class ButtonLayoutChangeListener implements View.OnLayoutChangeListener {
    final ContactJoinedFragment owner;
    final HardLightGradientView gradientView;
    final TextView button;

    ButtonLayoutChangeListener(ContactJoinedFragment contactJoinedFragment, HardLightGradientView
            background, TextView textView) {
        owner = contactJoinedFragment;
        gradientView = background;
        button = textView;
    }

    @Override public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Clearing first stops rects from piling up over repeated layout passes.
        gradientView.clearRects();

        Rect hitRect = new Rect();
        // getHitRect fills in the button's bounds in its parent's coordinates.
        button.getHitRect(hitRect);
        int cornerSize = owner.getResources().getDimensionPixelSize
                (R.dimen.translucent_button_rounded_radius);
        gradientView.addRect(GradientRects.create(hitRect, cornerSize, GradientType
                .GRADIENT));
    }
}
