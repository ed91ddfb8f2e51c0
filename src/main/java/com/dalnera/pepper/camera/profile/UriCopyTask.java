/*
 * Copies the content behind a Uri into a local file on whatever thread runs it. It then reports to
 * a CopyCallback on the main thread through NotifySuccessRunnable or NotifyFailureRunnable.
 */
package com.dalnera.pepper.camera.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.debug.log.BLog;
import com.dalnera.common.io.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

class UriCopyTask implements Runnable {
    private static final Class<?> TAG = UriCopyTask.class;
    final CopyCallback callback;

    private final Context context;
    /**
     * Bound to the main looper, so callbacks run on the UI thread even though run() does not.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File file;
    private final Uri uri;

    UriCopyTask(Context context, Uri uri, File file, CopyCallback callback) {
        this.context = context;
        this.uri = uri;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; that counts as a failure and logs nothing.
            if (in == null) {
                mainHandler.post(new NotifyFailureRunnable(this));
                return;
            }
            if (!IoUtils.copy(in, file)) {
                BLog.error(TAG, "Could not copy file");
                mainHandler.post(new NotifyFailureRunnable(this));
                return;
            }
        } catch (FileNotFoundException e) {
            BLog.error(TAG, "File not found", e);
            mainHandler.post(new NotifyFailureRunnable(this));
            return;
        } finally {
            if (in != null) {
                // The stream is closed on every path that opened it, including the early returns.
                IoUtils.closeQuietly(in);
            }
        }
        // Reached only when the copy returned true; each failure path returns right after posting.
        mainHandler.post(new NotifySuccessRunnable(this));
    }
}
