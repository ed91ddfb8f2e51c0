package com.dalnera.pepper.inboxpager;

import android.view.View;

import com.dalnera.common.media.loader.ImageLoader;

/**
 * Restarts the loading process.
 */
class VideoClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    VideoClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The same load call as in onResume(), so a retry goes through the same spinner and onSuccess
        // handling.
        ImageLoader.getInstance().load(fragment.getMessageBody(), true, fragment);
    }
}
