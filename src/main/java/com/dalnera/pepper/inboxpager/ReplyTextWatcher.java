/*
 * Restyles the send button as the reply text goes from empty to non-empty and back. With text, the
 * button spans the full width, loses its glyph, gets a translucent white background and a send
 * label, and clicks with the shutter sound. With no text, it wraps its content, shows the photo
 * glyph with no background and a reply-with-photo label, and plays the photo-reply select sound.
 * These two states match the two branches of ReplySendClickListener.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.sound.SoundTouchBinder;

class ReplyTextWatcher implements TextWatcher {
    final TextReplyFragment fragment;

    ReplyTextWatcher(TextReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check runs after each edit. Typing the first character or deleting the last one
        // flips the state, and other edits just re-apply the same state.
        if (s.length() > 0) {
            fragment.sendButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            fragment.sendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            fragment.sendButton.setBackgroundDrawable(new ColorDrawable(fragment.getResources()
                    .getColor(R.color.white_20_alpha)));
            fragment.sendButton.setText(fragment.getString(R.string.inbox_pager_message_reply_send));

            // The press sound is rebound on each call, so the sound always matches the current
            // label.
            SoundTouchBinder.bindPressSound(fragment.sendButton, ShutterSounds.click);
        } else {
            fragment.sendButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            fragment.sendButton
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_photo_reply_glyph, 0, 0, 0);
            fragment.sendButton.setBackgroundDrawable(null);
            fragment.sendButton.setText(fragment.getString(R.string.inbox_pager_message_reply_with_photo));

            // This is the same sound onViewCreated() binds at first, while the input is still
            // empty.
            SoundTouchBinder.bindPressSound(fragment.sendButton, InboxSounds.PHOTO_REPLY_SELECT);
        }
    }
}
