/*
 * Leaves the pager on a click: plays the two pic-out sounds in order, then sends a back press to
 * the hosting activity.
 */
package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.pepper.sound.SoundManager;

class ClosePagerClickListener implements View.OnClickListener {
    final BaseMessageFragment fragment;

    ClosePagerClickListener(BaseMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(InboxSounds.PIC_OUT);
        SoundManager.getInstance().playSound(InboxSounds.PIC_OUT_LANDING);
        fragment.getActivity().onBackPressed();
    }
}
