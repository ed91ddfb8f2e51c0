/*
 * Queued by FileLogger.log. It writes the timestamp, the message and a newline, flushes them, adds
 * their character count to bytesWritten, and then calls rotate(). The writer must already be
 * opened by InitFileTask.
 */
package com.dalnera.common.log;

import java.io.IOException;
import java.util.Date;

class WriteLineTask implements Runnable {

    final FileLogger logger;
    final long timestamp;
    final String message;
    
    WriteLineTask(FileLogger logger, long timestamp, String message) {
        this.logger = logger;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            String timeStr = logger.dateFormat.format(new Date(timestamp));
            logger.writer.write(timeStr);
            logger.writer.write(message);
            logger.writer.write('\n');
            logger.writer.flush();
            logger.bytesWritten += timeStr.length() + message.length() + 1;
            logger.rotate();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
