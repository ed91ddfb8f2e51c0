/*
 * Runnable that reads a cached video file for a URL, grabs one frame with MediaMetadataRetriever
 * and posts it to the ThumbnailLoader as the thumbnail. It does nothing unless the loader's
 * cacheKey still equals this URL, so requests replaced by a newer one skip the file work.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

class VideoThumbnailTask implements Runnable
{
    private final String url;
    final ThumbnailLoader loader;

    VideoThumbnailTask(final ThumbnailLoader loader, final String url)
    {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run()
    {
        if (url.equals(loader.cacheKey))
        {
            com.dalnera.common.media.cache.CachedFile entry = null;
            try
            {
                entry = com.dalnera.common.media.loader.ImageLoader.getInstance().getFile(url);
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(entry.getPath());
                final Bitmap bitmap = retriever.getFrameAtTime();
                retriever.release();
                // A null frame is logged under the URL instead of posted, so the loader gets no
                // thumbnail for it.
                if (bitmap != null)
                {
                    loader.postThumbnail(url, bitmap);
                } else {
                    com.dalnera.common.logging.ErrorLogger.log("inbox_icon_video_bitmap_failed", url);
                }
            } catch (IOException e) {
                // An IOException is only logged; nothing is posted.
                com.facebook.debug.log.BLog.warn(ThumbnailLoader.TAG, "Unable to retrieve the video thumbnail", e);
            } finally {
                // Runs on every path, including when getFile threw and entry is still null.
                com.dalnera.common.io.util.IoUtils.closeQuietly(entry);
            }
        }
    }
}
