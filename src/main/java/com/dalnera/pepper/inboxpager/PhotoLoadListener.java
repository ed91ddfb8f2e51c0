package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;
import android.view.View;

import com.dalnera.common.ui.widget.imageview.BitmapLoadListener;

class PhotoLoadListener implements BitmapLoadListener
{
    final PhotoMessageFragment fragment;

    PhotoLoadListener(final PhotoMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Bitmap bitmap)
    {
        // The spinner is hidden on both outcomes. A null bitmap counts as failure and shows retry;
        // otherwise the blurred image is loaded.
        fragment.cardSpinner.setVisibility(View.GONE);
        if (bitmap == null)
        {
            fragment.cardRetry.setVisibility(View.VISIBLE);
        } else {
            fragment.loadBlurredImage();
        }
    }
}
