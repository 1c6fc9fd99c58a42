/*
 * Formats epoch milliseconds as date strings in four patterns, using the default time zone and
 * locale and a new SimpleDateFormat on each call. Every method returns null for zero or negative
 * times, so callers must handle null.
 */
package com.dorvarel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getDayTime(long time) {
        String timestr = null;
        // For example, 0 or -5 returns null, while 1 formats to the epoch day in local time.
        if (time <= 0) {
            return null;
        }
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy.MM.dd");
        timestr = sdff.format(new Date(time));
        return timestr;
    }
    public static String getDayTime2(long time) {
        String timestr = null;
        if (time <= 0) {
            return null;
        }
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
        timestr = sdff.format(new Date(time));
        return timestr;
    }
    public static String getDayTime3(long time) {
        String timestr = null;
        if (time <= 0) {
            return null;
        }
        // Month and day only, each followed by a literal character, with no year.
        SimpleDateFormat sdff = new SimpleDateFormat("MM月dd日");
        timestr = sdff.format(new Date(time));
        return timestr;
    }
    public static String getFormaTime(long time){
        String timestr = null;
        if (time <= 0) {
            return null;
        }
        // HH gives a 24-hour clock, and seconds are included.
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timestr = sdff.format(new Date(time));
        return timestr;
    }
}
