/*
 * Prepares the FileLogger's directory, index list and writer on the executor thread. It creates
 * the directory if needed, loads the existing numbered files, and either resumes the newest one or
 * starts with file 0.
 */
package com.dalnera.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

class InitFileTask implements Runnable {

    final FileLogger logger;

    InitFileTask(FileLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        try {
            if (logger.dir.exists()) {
                if (!logger.dir.isDirectory()) {
                    throw new IllegalStateException("parentDir not a directory");
                }
            } else {
                logger.dir.mkdirs();
            }

            String[] fileNames = logger.dir.list();
            int[] indices = new int[fileNames.length];
            for (int i = 0; i < fileNames.length; i++) {
                // Every entry in the directory must be a decimal number. Any other name makes
                // Integer.valueOf throw NumberFormatException.
                indices[i] = Integer.valueOf(fileNames[i]);
            }
            Arrays.sort(indices);
            for (int i : indices) {
                logger.fileIndexes.add(i);
            }
            if (logger.fileIndexes.isEmpty()) {
                // fresh start
                logger.fileIndex = 0;
                logger.currentFile = new File(logger.dir, String.valueOf(logger.fileIndex));
                logger.bytesWritten = 0;
                logger.fileIndexes.add(logger.fileIndex);
            } else {
                // Example: files 2, 0 and 1 sort to 0, 1, 2, so writing resumes in file 2, and its
                // current length counts toward the size limit.
                logger.fileIndex = logger.fileIndexes.getLast();
                logger.currentFile = new File(logger.dir, String.valueOf(logger.fileIndex));
                logger.bytesWritten = logger.currentFile.length();
            }
            // If the resumed file is already over the limit, rotate() opens a new file here.
            // Otherwise writer stays null, and the current file is opened in append mode.
            logger.rotate();
            if (logger.writer == null) {
                logger.writer = new FileWriter(logger.currentFile, true);
            }
            logger.ready = true;
            // Wakes threads waiting on the logger's monitor. ready is set first, so they see that
            // initialization is done.
            synchronized (logger) {
                logger.notifyAll();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
