/*
 * Shows a photo message whose body is the image URL: onViewCreated wires progress, load and retry
 * listeners that switch the card between spinner, retry and loaded states, then starts the load.
 * The base class gets the image view from getContentView and a small copy of the loaded bitmap
 * from getBackgroundBitmap.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.common.ui.widget.imageview.IgImageView;

public class PhotoMessageFragment extends BaseMessageFragment
{
    IgImageView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_image_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Set before super.onViewCreated, so getContentView() already returns the view then.
        photoView = (IgImageView) view.findViewById(R.id.imageView);
        super.onViewCreated(view, savedInstanceState);

        cardRetry.setOnClickListener(new PhotoRetryClickListener(this));

        photoView.setProgressListener(new PhotoProgressListener(this));
        photoView.setOnLoadListener(new PhotoLoadListener(this));
        // Loading starts only after the listeners are set, so early progress and load callbacks
        // reach the card.
        photoView.setUrl(getMessageBody());
    }

    @Override
    public void onDestroyView()
    {
        photoView.setProgressListener(null);
        photoView.setOnLoadListener(null);

        photoView = null;

        super.onDestroyView();
    }

    @Override
    protected View getContentView()
    {
        return photoView;
    }

    @Override
    protected Bitmap getBackgroundBitmap()
    {
        Bitmap bitmap = null;
        if (photoView.getDrawable() instanceof BitmapDrawable)
        {
            bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        }

        // Sizes use width / 16 * 4 in integer math: a 1000 px width gives 62 * 4 = 248, about a
        // quarter.
        if (bitmap == null)
        {
            return null;
        }

        /* Scale down the bitmap. */
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 16 * 4,
                bitmap.getHeight() / 16 * 4, true);
    }
}
