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

    /**
     * Builds a path like <cacheDir>/temp/IMG_<yyyyMMdd_HHmmss>.jpg. Every type other than PHOTO
     * gets VID and mp4. Names resolve only to the second, and the file itself is not created.
     */
    public static File createMediaFile(Context context, PepperMessageType messagetype)
    {
        String s = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String s1;
        String s2;
        if (messagetype == PepperMessageType.PHOTO)
        {
            s1 = "IMG";
        } else
        {
            s1 = "VID";
        }
        if (messagetype == PepperMessageType.PHOTO)
        {
            s2 = "jpg";
        } else
        {
            s2 = "mp4";
        }
        File file = new File((new StringBuilder()).append(context.getCacheDir()).append(File.separator).append("temp").toString());
        if (!file.exists())
        {
            file.mkdirs();
        }
        return new File(file, StringUtils.format("%s_%s.%s", new Object[] {
            s1, s, s2
        }));
    }

    /**
     * The copy runs on a background executor; see SaveToGalleryTask.
     */
    public static void saveToGallery(Context context, File file)
    {
        IgExecutors.getExecutor().execute(new SaveToGalleryTask(file, context));
    }
}
