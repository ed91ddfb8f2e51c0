/*
 * Listens for editor actions on the reply field and passes the send action on to
 * TextReplyFragment.sendReply for the message this listener was built with. It reads the typed
 * text from the fragment's replyInput field.
 */
package com.dalnera.pepper.inboxpager;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalnera.pepper.message.model.IncomingPepperMessage;

/**
 * The keyboard's send key sends the typed reply, as the send button does.
 */
class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    final TextReplyFragment fragment;
    final IncomingPepperMessage message;

    ReplyEditorActionListener(TextReplyFragment fragment, IncomingPepperMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    /**
     * An empty reply is not sent; the action is still consumed, so the keyboard stays up.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            // Returning false for any other action leaves it to the view's default handling.
            return false;
        }
        // Only a zero-length reply is skipped, so a reply made only of spaces is still sent.
        if (fragment.replyInput.getText().length() > 0) {
            fragment.sendReply(message);
        }
        return true;
    }
}
