/*
 * Forwards every FragmentManager back stack change to VideoPlayerFragment.updatePlayback and holds
 * that fragment for as long as the listener stays registered.
 */
package com.dalnera.pepper.inboxpager;

import android.support.v4.app.FragmentManager;

class BackStackPlaybackListener implements FragmentManager.OnBackStackChangedListener {
    final VideoPlayerFragment fragment;

    BackStackPlaybackListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackStackChanged() {
        // Any back stack change re-evaluates playback, which pauses while this fragment is in the
        // stack.
        fragment.updatePlayback();
    }
}
