package com.galverex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    /**
     * Turns a server time "yyyy-MM-dd HH:mm:ss" into text relative to now: 刚刚 under a minute,
     * N分钟前 under an hour, N小时前 under a day, N天前 under 30 days, and the date "yyyy-MM-dd"
     * after that. A time that does not parse is returned as it is.
     */
    public static String timeLogic(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            return time;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 24 * 60 * 60) {
            return seconds / (60 * 60) + "小时前";
        } else if (seconds < 30 * 24 * 60 * 60) {
            return seconds / (24 * 60 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
