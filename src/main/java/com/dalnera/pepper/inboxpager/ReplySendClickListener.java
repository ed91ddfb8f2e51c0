/*
 * Handles the send button on the text reply screen. With text typed, it sends it as a reply. With
 * no text, it swaps the text reply screen for a photo reply screen addressed to the same message
 * and sender.
 */
package com.dalnera.pepper.inboxpager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalnera.pepper.message.model.IncomingPepperMessage;

class ReplySendClickListener implements View.OnClickListener {
    final TextReplyFragment fragment;
    final IncomingPepperMessage message;

    ReplySendClickListener(TextReplyFragment fragment, IncomingPepperMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // This is the same emptiness test ReplyTextWatcher uses to relabel the button, so the
        // label always matches the action.
        if (fragment.replyInput.getText().length() > 0) {
            fragment.sendReply(message);
        } else {
            FragmentActivity activity = fragment.getActivity();
            // Pops this fragment off the back stack immediately, before the photo reply fragment
            // is added, so the two screens are never stacked together.
            activity.getSupportFragmentManager().popBackStackImmediate();
            PhotoReplyFragment.show(activity.getSupportFragmentManager(), message.getId(), message.getSender());
        }
    }
}
