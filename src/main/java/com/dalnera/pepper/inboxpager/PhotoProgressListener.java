/*
 * Each progress report, whatever its value, shows the card spinner and hides the retry view, so a
 * retry view left by a failed load disappears once loading is reported again.
 */
package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.common.ui.widget.imageview.ProgressListener;

class PhotoProgressListener implements ProgressListener
{
    final PhotoMessageFragment fragment;

    PhotoProgressListener(final PhotoMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress)
    {
        fragment.cardSpinner.setVisibility(View.VISIBLE);
        fragment.cardRetry.setVisibility(View.GONE);
    }
}
