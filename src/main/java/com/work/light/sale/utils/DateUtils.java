/*
 * Converts server createTime text and millisecond timestamps between formats. Parsing goes through
 * GetTimeAgo.stringToDate with the yyyy-MM-dd HH:mm:ss pattern, and output uses SimpleDateFormat
 * with Locale.CHINA.
 */
package com.work.light.sale.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 服务器 createTime 的格式 */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * createTime 到 now（毫秒）之间的整天数；createTime 解析不了时为 0
     */
    public static int getGapCounts(String createTime, long now) {
        try {
            Date start = GetTimeAgo.stringToDate(createTime, TIME_FORMAT);
            // Division by a day's milliseconds truncates toward zero: a gap of 36 hours gives 1,
            // and a createTime 36 hours in the future gives -1.
            return (int) ((now - start.getTime()) / (24 * 60 * 60 * 1000L));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * createTime 只显示日期 yyyy-MM-dd；解析不了时原样返回
     */
    public static String getFormatDate(String createTime) {
        try {
            Date date = GetTimeAgo.stringToDate(createTime, TIME_FORMAT);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return createTime;
        }
    }

    /**
     * 毫秒时间戳（字符串）转成 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String timeStamp) {
        // Long.parseLong throws NumberFormatException for non-numeric text. The result is in the
        // device's default time zone.
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date(Long.parseLong(timeStamp)));
    }
}
