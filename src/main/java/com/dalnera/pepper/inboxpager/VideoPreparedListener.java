/*
 * When the video is ready, this sizes the texture view to the video's aspect ratio, starts or
 * keeps playback paused through updatePlayback(), and then loads the blurred image.
 */
package com.dalnera.pepper.inboxpager;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerFragment fragment;

    VideoPreparedListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Height over width in double arithmetic. For example, a 1080x1920 video gives about 1.78.
        double aspectRatio = 1D * fragment.mediaPlayer
                .getVideoHeight() / fragment.mediaPlayer
                .getVideoWidth();
        fragment.textureView.post(new VideoTransformRunnable(this, aspectRatio));
        fragment.updatePlayback();
        fragment.loadBlurredImage();
    }
}
