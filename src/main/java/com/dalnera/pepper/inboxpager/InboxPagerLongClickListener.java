package com.dalnera.pepper.inboxpager;

import android.view.View;

/**
 * On long click, open the photo reply to the sender of the message
 */
class InboxPagerLongClickListener implements View.OnLongClickListener {
    final BaseMessageFragment owner;

    InboxPagerLongClickListener(BaseMessageFragment baseMessageFragment) {
        owner = baseMessageFragment;
    }

    /**
     * Returning true consumes the long click, so no regular click fires after the photo reply
     * opens.
     */
    @Override public boolean onLongClick(View view) {
        PhotoReplyFragment.show(owner.getActivity().getSupportFragmentManager(), owner.message.getId(), owner.message
                .getSender());
        return true;
    }
}
