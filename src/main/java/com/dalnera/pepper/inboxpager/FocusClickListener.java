package com.dalnera.pepper.inboxpager;

import android.view.View;

/**
 * Performs a click on the given view when focus is gained.
 */
class FocusClickListener implements View.OnFocusChangeListener {
    /**
     * Only a gain of focus clicks the view; losing focus is ignored, so each gain gives exactly
     * one click.
     */
    final PhotoReplyFragment fragment;
    final View view;

    FocusClickListener(PhotoReplyFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        if (focus) {
            view.performClick();
        }
    }
}
