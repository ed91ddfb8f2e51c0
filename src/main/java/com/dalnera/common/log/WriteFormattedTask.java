/*
 * Queued by FileLogger.logFormat. It writes one formatted, timestamped line, flushes it, and then
 * lets rotate() switch files if the limit was passed.
 */
package com.dalnera.common.log;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

class WriteFormattedTask implements Runnable {

    final FileLogger logger;
    final long timestamp;
    final String format;
    final Object[] args;
    
    WriteFormattedTask(FileLogger logger, long timestamp, String format, Object[] args) {
        this.logger = logger;
        this.timestamp = timestamp;
        this.format = format;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            String timeStr = logger.dateFormat.format(new Date(timestamp));
            // Formatting with Locale.US keeps numbers the same whatever the device locale is. The
            // args are read when this task runs, not when log was called.
            String message = String.format(Locale.US, format, args);
            logger.writer.write(timeStr);
            logger.writer.write(message);
            logger.writer.write('\n');
            logger.writer.flush();
            // Counts characters written: timestamp, message and the newline.
            logger.bytesWritten += timeStr.length() + message.length() + 1;
            logger.rotate();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
