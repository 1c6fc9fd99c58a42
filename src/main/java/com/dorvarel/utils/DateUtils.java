package com.dorvarel.utils;

import com.dorvarel.entity.CalendarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 * <p>
 * Times are milliseconds since the epoch unless a method says otherwise. Output uses the
 * device's default time zone.
 */
public class DateUtils {

    /**
     * 毫秒转为"yyyy-MM-dd"，如入住、离店日期
     */
    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 毫秒转为"yyyy-MM-dd HH:mm"，如下单时间
     */
    public static String getSimpleStringFormLong(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 毫秒转为以横线分隔的日期"yyyy-MM-dd"
     */
    public static String getDateLines(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 秒转为"yyyy-MM-dd"
     *
     * @param seconds seconds since the epoch (not milliseconds)
     */
    public static String getDateString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /**
     * 毫秒转为"yyyy年MM月dd日"，与getLongFormCnYMD互逆
     */
    public static String convert2String(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
    }

    /**
     * "yyyy年MM月dd日"转为当天零点的毫秒值，如"1990年05月20日"
     * <p>
     * One-digit months and days ("1990年5月2日") parse as well. Text that does not parse gives 0.
     */
    public static long getLongFormCnYMD(String date) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 日历格子显示的文字：公历节日名称，不是节日时显示日期数字
     * <p>
     * Reads the month from getMonth (year * 100 + month, so the last two digits are the 1-based
     * month) and the day of the month from getDay.
     */
    public static String getCalendarFestival(CalendarInfo calendarInfo) {
        int month = (int) (calendarInfo.getMonth() % 100);
        int day = calendarInfo.getDay();
        String festival = null;
        switch (month * 100 + day) {
            case 101:
                festival = "元旦";
                break;
            case 214:
                festival = "情人节";
                break;
            case 308:
                festival = "妇女节";
                break;
            case 312:
                festival = "植树节";
                break;
            case 501:
                festival = "劳动节";
                break;
            case 504:
                festival = "青年节";
                break;
            case 601:
                festival = "儿童节";
                break;
            case 701:
                festival = "建党节";
                break;
            case 801:
                festival = "建军节";
                break;
            case 910:
                festival = "教师节";
                break;
            case 1001:
                festival = "国庆节";
                break;
            case 1224:
                festival = "平安夜";
                break;
            case 1225:
                festival = "圣诞节";
                break;
        }
        if (festival != null) {
            return festival;
        }
        return String.valueOf(day);
    }
}
