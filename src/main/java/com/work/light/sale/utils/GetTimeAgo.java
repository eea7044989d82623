/*
 * Turns a past Date into a short Chinese relative-time label. It subtracts the date from the
 * current clock and checks the gap against fixed millisecond thresholds, from smallest to largest.
 * stringToDate parses text into the Date this takes.
 */
package com.work.light.sale.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetTimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month is taken as 30 days and a year as 365, so labels are approximate: 400 days ago reads
     * 1年前.
     */
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    public static Date stringToDate(String time, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).parse(time);
    }

    /**
     * 距现在多久：刚刚、N分钟前、N小时前、N天前、N个月前、N年前
     */
    public static String getTimeFormatText(Date date) {
        // A date in the future gives a negative diff, which is below MINUTE and reads 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division truncates: a gap of 119 seconds gives 1分钟前.
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < MONTH) {
            return diff / DAY + "天前";
        }
        if (diff < YEAR) {
            return diff / MONTH + "个月前";
        }
        return diff / YEAR + "年前";
    }
}
