package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.common.io.util.IoUtils;
import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.common.media.cache.CachedFile;
import com.dalnera.common.media.loader.ImageLoadCallback;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.pepper.fragment.FragmentUtils;

import java.io.IOException;

/**
 * Shows a video message in a looping player on a texture view.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoPlayerFragment extends BaseMessageFragment
        implements TextureView.SurfaceTextureListener, ImageLoadCallback {
    TextureView textureView;

    /**
     * Created in onResume() and released and nulled in onPause(); null outside that span.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set by onCardShown and cleared by onCardRestored; a replied message plays only while it is
     * true.
     */
    private boolean cardShown;
    /**
     * One instance, so the listener added in onResume() is the same one removed in onPause().
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = new BackStackPlaybackListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_video_view, container, false);
        textureView = (TextureView) root.findViewById(R.id.video_view);
        textureView.setSurfaceTextureListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardRetry.setOnClickListener(new VideoClickListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        updatePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        mediaPlayer = new MediaPlayer();
        // Without an available texture, the surface is attached later in
        // onSurfaceTextureAvailable.
        mediaPlayer.setSurface(textureView.isAvailable() ?
                new Surface(textureView.getSurfaceTexture()) : null);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        // Loading starts only after the player is set up, because onSuccess feeds the file to
        // mediaPlayer.
        ImageLoader.getInstance().load(getMessageBody(), true, VideoPlayerFragment.this);
    }

    @Override
    public void onPause() {
        // The callback is removed before the player is released and nulled.
        ImageLoader.getInstance().removeCallback(getMessageBody(), this);
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onPause();
    }

    @Override
    protected void onCardShown() {
        cardShown = true;
        updatePlayback();
    }

    @Override
    protected void onCardRestored() {
        cardShown = false;
        updatePlayback();
    }

    /**
     * Plays only when getUserVisibleHint() holds, the message is unreplied or the card was shown, and the fragment
     * is not in the back stack. The isPlaying check keeps pause() away from a player that never
     * started.
     */
    final void updatePlayback() {
        if (mediaPlayer != null) {
            boolean pause = FragmentUtils.isFragmentInStack(getActivity().getSupportFragmentManager(), this);
            boolean play = getUserVisibleHint() && (!message.isReplied() || cardShown);
            if (play && !pause) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the texture be released once it is destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected View getContentView() {
        return textureView;
    }

    @Override
    protected Bitmap getBackgroundBitmap() {
        CachedFile file = null;
        try {
            file = ImageLoader.getInstance().getFile(getMessageBody());
            if (file != null) {
                MediaMetadataRetriever metadata = new MediaMetadataRetriever();
                metadata.setDataSource(file.getPath());
                Bitmap frame = metadata.getFrameAtTime();
                metadata.release();
                // The frame, when there is one, is copied to ARGB_8888 and the original recycled;
                // the copy is scaled to about a quarter.
                Bitmap copy = frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
                if (frame != null) {
                    frame.recycle();
                }
                if (copy != null) {
                    // The division truncates first: a width of 1080 becomes 67 * 4 = 268, not 270.
                    return Bitmap.createScaledBitmap(copy,
                            copy.getWidth() / 16 * 4,
                            copy.getHeight() / 16 * 4,
                            true);
                }
            }
        } catch (IOException e) {
            // Fall through and return no bitmap
        } finally {
            IoUtils.closeQuietly(file);
        }
        return null;
    }

    @Override
    public void onStart() {
        // Both the fragment's start and the loader's, so it calls through to the fragment's.
        super.onStart();
        // The spinner and the retry card are never shown together.
        cardRetry.setVisibility(View.GONE);
        cardSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        cardSpinner.setVisibility(View.GONE);
        CachedFile file = null;
        try {
            file = ImageLoader.getInstance().getFile(getMessageBody());
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            ErrorLogger
                    .logException("video_message_io_exception", "Could not play video.", e);
        } finally {
            // The cached file is closed whether or not prepareAsync was reached; the player was
            // given its path.
            IoUtils.closeQuietly(file);
        }
    }

    @Override
    public void onFailure() {
        cardSpinner.setVisibility(View.GONE);
        cardRetry.setVisibility(View.VISIBLE);
    }

}
