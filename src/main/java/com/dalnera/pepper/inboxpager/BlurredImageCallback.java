/*
 * Puts a loaded bitmap into the owning BaseMessageFragment's blurredImage view. The field is read
 * when the callback fires, not when it is created, so a view set or cleared in between is
 * respected.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

class BlurredImageCallback implements CardBitmapCallback {
    final BaseMessageFragment owner;

    BlurredImageCallback(BaseMessageFragment baseMessageFragment) {
        owner = baseMessageFragment;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap) {
        // Does nothing while blurredImage is null, and the bitmap is then dropped.
        if (owner.blurredImage != null) {
            owner.blurredImage.setImageBitmap(bitmap);
        }
    }
}
