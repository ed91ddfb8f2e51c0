package com.dalnera.pepper.camera.profile;

import android.graphics.Rect;
import android.view.View;

import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientRects;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientType;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

/**
 * Runs after layout and adds gradient shapes around the controls that are visible in the current
 * stage.
 */
class HighlightLayoutRunnable implements Runnable {
    final HardLightGradientView gradientView;
    final ProfilePictureFragment fragment;

    HighlightLayoutRunnable(ProfilePictureFragment fragment, HardLightGradientView gradientView) {
        this.fragment = fragment;
        this.gradientView = gradientView;
    }

    @Override
    public void run() {
        final Rect rect = new Rect();
        // getHitRect gives the label's bounds in the parent, shifted only vertically, by the
        // parent's top, into gradient space.
        int offsetY = ((View) fragment.importTextView.getParent()).getTop();
        if (fragment.importTextView.getVisibility() == View.VISIBLE) {
            fragment.importTextView.getHitRect(rect);
            rect.offset(0, offsetY);
            gradientView.addRect(GradientRects.create(rect, GradientType.GRADIENT));
        }
        if (fragment.selfieTextView.getVisibility() == View.VISIBLE) {
            fragment.selfieTextView.getHitRect(rect);
            rect.offset(0, offsetY);
            gradientView.addRect(GradientRects.create(rect, GradientType.GRADIENT));
        }
        if (fragment.smiley.getVisibility() == View.VISIBLE) {
            fragment.smiley.getHitRect(rect);
            // The smiley's parent may sit elsewhere, so its own top and left are used. It gets a
            // round frame rather than a square rect.
            offsetY = ((View) fragment.smiley.getParent()).getTop();
            rect.offset(((View) fragment.smiley.getParent()).getLeft(), offsetY);
            gradientView.addRect(GradientRects.create(rect, rect.width() / 2, GradientType.GRADIENT));
        }
        // Only CAMERA clears a frame around the avatar's parent. The other stages draw no clear
        // region.
        if (fragment.stage == ProfileStage.CAMERA) {
            // keep the area around the avatar view clear of the gradient
            Rect previewRect = new Rect();
            ((View) fragment.avatarImageView.getParent()).getHitRect(previewRect);
            gradientView.addRect(GradientRects.create(previewRect, previewRect.width() / 2, GradientType.CLEAR));
        }
    }
}
