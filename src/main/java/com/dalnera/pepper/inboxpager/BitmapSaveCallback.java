package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;

import com.dalnera.pepper.message.model.IncomingPepperMessage;

class BitmapSaveCallback implements CardBitmapCallback {
    final BaseMessageFragment owner;
    final IncomingPepperMessage message;

    BitmapSaveCallback(BaseMessageFragment baseMessageFragment, IncomingPepperMessage
            incomingPepperMessage) {
        owner = baseMessageFragment;
        message = incomingPepperMessage;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap) {
        // Opens the reply sheet only when owner.isResumed() is true; otherwise the loaded bitmap is
        // dropped and nothing is shown.
        if (owner.isResumed()) {
            TextReplyFragment.show(owner.getActivity().getSupportFragmentManager(),
                    message, bitmap, message.isReplied());
        }
    }
}
