package com.dalnera.pepper.inboxpager;

import android.content.Context;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a timestamp for a message. If the message arrived today, only the short time
 * is shown. If it arrived yesterday, the short time is put into the "yesterday" string.
 * Otherwise, the short date and time are shown.
 *
 */
public class TimestampFormatter {

    private static int toJulianDay(Date date) {
        // getOffset returns milliseconds and getJulianDay wants seconds, so UTC+2 gives 7200000 /
        // 1000 = 7200. The offset is taken at the date itself, so daylight saving applies per
        // date.
        int gmtOffset = Calendar.getInstance().getTimeZone().getOffset(date.getTime()) / 1000;
        return Time.getJulianDay(date.getTime(), gmtOffset);
    }

    /**
     * Gets a timestamp for a UNIX epoch time in milliseconds.
     */
    public static String formatTimestamp(Context context, long epochTime) {
        int givenJulianDay = toJulianDay(new Date(epochTime));
        int julianDay = toJulianDay(new Date(System.currentTimeMillis()));

        Date date = new Date(epochTime);
        // Future timestamps (negative difference) and anything two or more days old fall through
        // to the full date and time.
        if (julianDay == givenJulianDay) {
            // Message was sent today.
            return SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(date);
        } else if (julianDay - givenJulianDay == 1) {
            // The message was sent yesterday
            String formattedTime = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
                    .format(date);
            return context.getString(com.facebook.R.string.yesterday, formattedTime);
        } else {
            // Any other day.
            return SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)
                    .format(date);
        }
    }
}
