/*
 * Hands a loaded inbox thumbnail to the capture fragment's inbox icon.
 */
package com.dalnera.pepper;

import android.graphics.Bitmap;

import com.dalnera.pepper.inboxpager.ThumbnailCallback;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

class InboxBitmapCallback implements ThumbnailCallback {
  /**
   * The message whose thumbnail was requested, kept so its type and mirror flag can be read when
   * the bitmap arrives.
   */
  final IncomingPepperMessage message;
  final CaptureFragment owner;

  InboxBitmapCallback(CaptureFragment captureFragment, IncomingPepperMessage message) {
    this.owner = captureFragment;
    this.message = message;
  }

  @Override
  public void onBitmapReady(Bitmap bmp) {
    // Thumbnail loading can finish after onDestroyView() has nulled the icon view.
    if (this.owner.inboxIconView != null) {
      // Only a mirrored video gets the mirror flag; every other message passes false.
      boolean isMirrored =
          message.getType() == PepperMessageType.VIDEO && message.isMirrored();
      this.owner.inboxIconView.setIconBitmap(bmp, isMirrored);
    }
  }
}
