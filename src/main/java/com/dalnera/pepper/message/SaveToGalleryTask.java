package com.dalnera.pepper.message;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.dalnera.common.io.util.IoUtils;
import com.dalnera.pepper.prefs.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Copies a media file into DCIM/Bolt on external storage, then asks the media scanner to index the
 * copy.
 */
final class SaveToGalleryTask
    implements Runnable
{

    SaveToGalleryTask(File file, Context context)
    {
        this.file = file;
        this.context = context;
    }

    @Override
    public void run()
    {
        File galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Bolt");
        if (!galleryDir.exists())
        {
            galleryDir.mkdirs();
        }
        File copy = new File(galleryDir, file.getName());
        // Only once the copy succeeded is the source file deleted and the pending gallery file
        // cleared; after a failed copy both stay, so the media can be saved again.
        boolean copied = false;
        try
        {
            copied = IoUtils.copy(new FileInputStream(file), copy);
        }
        catch (FileNotFoundException e) { }
        finally
        {
            if (copied)
            {
                file.delete();
                AppPrefs.getInstance().setLastMediaFilePath(null);
            }
        }
        MediaScannerConnection.scanFile(context, new String[] {
            copy.getAbsolutePath()
        }, null, null);
    }

    final File file;
    final Context context;
}
