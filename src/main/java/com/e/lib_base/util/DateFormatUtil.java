/*
 * Small date helpers built on Calendar and SimpleDateFormat.
 */
package com.e.lib_base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls over month and year borders, and a negative count goes backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String formatDate(long millis) {
        // A new formatter per call means none is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatMonth(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(millis));
    }

    /** 两个日期相差的天数，end在start之后为正 */
    public static int daysBetween(Date start, Date end) {
        // Plain millisecond difference divided by one day and cut toward zero: 36 hours gives 1,
        // and minus 36 hours gives -1.
        return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }
}
