/*
 * Date conversions that use the device's default locale and time zone. Each call makes its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.brameza.synjonessportsbracelet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    /** The date the given number of days before today, e.g. 1 and "yyyy-MM-dd" give yesterday. */
    public static String getTheDateBeforeStr(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries across month and year ends. For example, 1 day before March 1 is the
        // last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return date2String(calendar.getTime(), pattern);
    }

    /** Milliseconds of a "yyyy-MM-dd" date at midnight; -1 when it does not parse. */
    public static long date2Long(String date) {
        try {
            // Midnight is taken in the default time zone. parse reads only from the start, so
            // trailing text, as in "2020-01-02x", is ignored.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
