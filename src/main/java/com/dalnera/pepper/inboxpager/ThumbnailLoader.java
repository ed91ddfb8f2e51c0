package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.R;
import com.dalnera.common.image.loader.ImageLoadListener;
import com.dalnera.common.image.loader.ImageRequest;
import com.dalnera.common.media.loader.ImageLoadCallback;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;

/**
 * Loads an inbox icon thumbnail.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ThumbnailLoader implements ImageLoadListener, ImageLoadCallback {

    @SuppressWarnings("unused")
    static final Class<?> TAG = ThumbnailLoader.class;

    /**
     * Uses the main looper, so results are applied on the UI thread whichever thread extracted
     * them.
     */
    private final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    private final Resources resources;

    /**
     * In pixels and used for both sides, so thumbnails are square.
     */
    private final int thumbnailSize;

    /**
     * A single slot holds one key, its bitmap and one waiting callback. A new key replaces all
     * three.
     */
    ThumbnailCallback callback;
    String cacheKey;
    Bitmap cachedBitmap;

    /**
     * Constructs a loader for thumbnails.
     */
    public ThumbnailLoader(Resources resources) {
        this.resources = resources;
        thumbnailSize = resources.getDimensionPixelSize(R.dimen.inbox_button_thumbnail_size);
    }

    /**
     * Starts a load operation for the given message.
     */
    public void loadThumbnail(IncomingPepperMessage message, ThumbnailCallback callback) {
        String cacheKey = getCacheKey(message);
        // A contact card's key is null when the sender has no avatar (nothing to load).
        if (TextUtils.equals(cacheKey, this.cacheKey)) {
            // A second request for a pending key replaces the waiting callback, and the earlier
            // callback is never called.
            if (cachedBitmap != null) {
                // In memory cache hit.
                callback.onBitmapReady(cachedBitmap);
            } else {
                // Our loader is still pending; the pending load will notify this callback.
                this.callback = callback;
            }
        } else {
            // A fresh load. If we are already loading, cancel the ongoing load.
            if (this.cacheKey != null) {
                // Cancels under the old key. Late results from that load are also discarded by the
                // runnables' key checks.
                ImageLoader.getInstance().removeCallback(this.cacheKey, this);
            }
            this.cacheKey = cacheKey;
            this.callback = callback;
            cachedBitmap = null;

            // Initiate the actual load.
            switch (message.getType()) {
            case CONTACT_JOINED:
            case NEW_STRANGER:
                new ImageRequest(cacheKey, this)
                    .setCacheEnabled(true)
                    .submit();
                break;

            case WELCOME:
                // Welcome card is always pulled from resources.
                this.cacheKey = "welcome_card_icon_url";
                // The callback fires synchronously.
                cachedBitmap = BitmapFactory.decodeResource(resources,
                        R.drawable.welcome_card_collapsed);
                this.callback.onBitmapReady(cachedBitmap);
                this.callback = null;
                break;

            case PHOTO:
                new ImageRequest(cacheKey, this)
                    .setCacheEnabled(true)
                    .submit();
                break;

            case VIDEO:
                // Load the thumbnail from ImageLoader.
                ImageLoader.getInstance().load(cacheKey, /* prefetch */ true, this);
                break;

            default:
                // Any other type throws after the old load was cancelled and the slot reset.
                throw new IllegalArgumentException("Unrecognized message type");
            }
        }
    }

    /**
     * Gets the cache key for this message type.
     */
    private String getCacheKey(IncomingPepperMessage message) {
        if (message.getType() == PepperMessageType.WELCOME) {
            return "welcome_card_icon_url";
        }
        return (message.getType() == PepperMessageType.CONTACT_JOINED
                || message.getType() == PepperMessageType.NEW_STRANGER)
                ? message.getSender().getProfilePictureUrl()
                : message.getMedia();
    }

    /**
     * Extract the thumbnail from the bitmap and post the result on the UI thread.
     *
     * This method may be called on any thread.
     *
     * @param cacheKey What we're trying to load.
     * @param bitmap The bitmap to get the thumbnail from.
     */
    final void postThumbnail(String cacheKey, Bitmap bitmap) {
        // Scales and center-crops to a thumbnailSize square.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize);
        mainHandler.post(new ThumbnailApplyRunnable(this, cacheKey, thumbnail));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoaded(String imageUrl, Bitmap bitmap) {
        // Cropping stays off the caller's thread, and the runnable drops stale keys first.
        IgExecutors.getExecutor().execute(
                new ThumbnailExtractRunnable(this, imageUrl, bitmap));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgress(String imageUrl, int progressPercent) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailed(String imageUrl) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess() {
        // Passes cacheKey as it is now, not the key of the load that finished.
        IgExecutors.getExecutor()
                .execute(new VideoThumbnailTask(this, cacheKey));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure() {
    }
}
