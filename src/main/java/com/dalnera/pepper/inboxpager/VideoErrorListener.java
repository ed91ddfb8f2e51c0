/*
 * Logs MediaPlayer playback errors through ErrorLogger. The title carries the error code, and the
 * message carries the extra code, the sender name and the message body.
 */
package com.dalnera.pepper.inboxpager;

import android.media.MediaPlayer;

import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.common.util.StringUtils;

/**
 * Logs errors that occur during video playback.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerFragment fragment;

    VideoErrorListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ErrorLogger.logError("MediaPlayer error " + what,
                StringUtils
                        .format("extra: %s, message: %s, media: %s", extra,
                                fragment.getSenderName(),
                                fragment.getMessageBody()));
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener, if one is set.
        return false;
    }
}
