package com.dalnera.pepper;

import android.graphics.Bitmap;

import com.dalnera.pepper.inboxpager.ThumbnailCallback;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

class InboxBitmapCallback implements ThumbnailCallback {
  final IncomingPepperMessage message;
  final CaptureFragment owner;

  InboxBitmapCallback(CaptureFragment captureFragment, IncomingPepperMessage message) {
    this.owner = captureFragment;
    this.message = message;
  }

  @Override
  public void onBitmapReady(Bitmap bmp) {
    // The view may have been torn down before the bitmap arrives.
    if (this.owner.inboxIconView != null) {
      // Only a playable video gets the play flag; every other message passes false.
      boolean isPlayable =
          message.getMessageType() == PepperMessageType.VIDEO && message.isPlayable();
      this.owner.inboxIconView.setIconBitmap(bmp, isPlayable);
    }
  }
}
