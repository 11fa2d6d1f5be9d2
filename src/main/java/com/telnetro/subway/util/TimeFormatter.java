/*
 * Formats milliseconds as an hh:mm:ss duration, a dd-MM-yyyy date in the default zone, or an
 * ISO-style UTC timestamp, using shared static formatters.
 */
package com.telnetro.subway.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormatter {
    private static final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZZ", Locale.getDefault());

    /**
     * Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05"; hours do not
     * wrap, so 100 h prints as "100".
     */
    public static String formatDuration(long duration) {
        long seconds = (duration / 1000) % 60;
        long minutes = ((duration / 1000) / 60) % 60;
        long hours = (duration / 1000) / 3600;
        return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    /**
     * The zone is set on the shared formatter on each call; the Z pattern letters print the offset
     * as +0000.
     */
    public static String formatIsoUtc(long millis) {
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return isoFormat.format(Long.valueOf(millis));
    }

    public static String formatDate(long millis) {
        return dateFormat.format(Long.valueOf(millis));
    }

    private static String twoDigits(long number) {
        if (number == 0) {
            return "00";
        }
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }
}
