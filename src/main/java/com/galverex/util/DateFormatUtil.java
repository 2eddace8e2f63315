package com.galverex.util;

import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    /**
     * Returns the date the given number of days after date (before it if days is negative).
     */
    public static Date addDate(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }
}
