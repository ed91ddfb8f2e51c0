/*
 * Appends timestamped lines to numbered files in one directory, moves to a new file once the
 * current one passes maxFileSize, and deletes the oldest files so no more than maxFiles remain.
 * Callers only queue tasks on the executor: the constructor queues InitFileTask, and each log call
 * queues a write task. Those tasks, and the rotate() calls they make, are the only code that
 * touches the shared fields below.
 */
package com.dalnera.common.log;

import com.dalnera.common.executor.SerialExecutorBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Writes to a set of log files. Old files will be
 * deleted to cap total log space used by this logger.
 */
public class FileLogger implements Logger {

    private final int maxFiles;
    private final int maxFileSize;
    private final Executor executor;

    // start of state accesed from executor
    final File dir;
    /**
     * Indexes of the files on disk, oldest first. Each file is named by its decimal index, so the
     * last element is the file being written.
     */
    final Deque<Integer> fileIndexes;
    final DateFormat dateFormat;

    boolean ready;
    int fileIndex;
    File currentFile;
    long bytesWritten;
    FileWriter writer;
    // end

    public FileLogger(File dir, int maxFiles, int maxFileSize) {
        this.dir = dir;
        this.maxFiles = maxFiles;
        this.maxFileSize = maxFileSize;

        executor = SerialExecutorBuilder.create()
                .setName("PersistentLogger")
                .build();
        fileIndexes = new ArrayDeque<Integer>(maxFiles);
        dateFormat = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS] ", Locale.US);

        executor.execute(new InitFileTask(this));
    }

    @Override
    public void log(String message) {
        // The time is read here, on the caller's thread, so each line shows when it was logged
        // rather than when its queued task ran.
        final long timeNow = System.currentTimeMillis();
        executor.execute(new WriteLineTask(this, timeNow, message));
    }

    @Override
    public void logFormat(String format, Object... args) {
        final long timeNow = System.currentTimeMillis();
        executor.execute(new WriteFormattedTask(this, timeNow, format, args));
    }

    // this should be called from the disk thread
    void rotate() throws IOException {
        if (bytesWritten > maxFileSize) {
            if (writer != null) {
                writer.close();
                writer = null;
            }

            // just in case old files still hanging around
            synchronized (fileIndexes) {
                // Example with maxFiles 3 and files 0, 1 and 2: file 0 is deleted, file 3 is
                // opened empty, and the deque becomes 1, 2, 3.
                while (fileIndexes.size() >= maxFiles) {
                    // delete oldest
                    Integer i = fileIndexes.removeFirst();
                    File old = new File(dir, String.valueOf(i));
                    old.delete();
                }
                fileIndex++;
                currentFile = new File(dir, String.valueOf(fileIndex));
                bytesWritten = 0;
                writer = new FileWriter(currentFile);

                fileIndexes.add(fileIndex);
            }
        }
    }

}
