/*
 * Names new temporary media files under the app cache directory and copies finished media into the
 * gallery on a background executor through SaveToGalleryTask.
 */
package com.dalnera.pepper.message;

import android.content.Context;

import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.message.model.PepperMessageType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFiles
{

    public static File createMediaFile(Context context, PepperMessageType type)
    {
        // Second resolution: two files of the same type created within one second get the same
        // name.
        String timestamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String prefix;
        String extension;
        // Any type other than PHOTO gets the VID prefix and the mp4 extension; a photo becomes
        // IMG_<timestamp>.jpg.
        if (type == PepperMessageType.PHOTO)
        {
            prefix = "IMG";
        } else
        {
            prefix = "VID";
        }
        if (type == PepperMessageType.PHOTO)
        {
            extension = "jpg";
        } else
        {
            extension = "mp4";
        }
        File tempDir = new File((new StringBuilder()).append(context.getCacheDir()).append(File.separator).append("temp").toString());
        if (!tempDir.exists())
        {
            tempDir.mkdirs();
        }
        // Only the path is built; no file is created here.
        return new File(tempDir, StringUtils.format("%s_%s.%s", new Object[] {
            prefix, timestamp, extension
        }));
    }

    public static void saveToGallery(Context context, File file)
    {
        IgExecutors.getExecutor().execute(new SaveToGalleryTask(file, context));
    }
}
