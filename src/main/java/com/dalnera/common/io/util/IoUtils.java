/*
 * copy pours a stream into a file through an 8 KB buffer. closeQuietly swallows close errors, so a
 * failing close never turns a finished copy into false.
 */
package com.dalnera.common.io.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Copies the rest of the stream into the file, replacing it; returns false when that fails.
     * The stream stays open.
     */
    public static boolean copy(InputStream in, File file) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates any existing file, so a failed copy leaves partial data
            // behind; ImageLoader.download therefore copies into a temporary file.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream. Writing just count bytes keeps a short last
            // read from adding stale bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
