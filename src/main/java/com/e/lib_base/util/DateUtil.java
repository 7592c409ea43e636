/*
 * Parses server time text into epoch milliseconds.
 */
package com.e.lib_base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /** "yyyy-MM-dd HH:mm:ss" (the server's time format) to milliseconds. */
    public static long toMillis(String time) {
        try {
            // Parsed in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // Bad text becomes an unchecked exception that carries the text and the parse error.
            throw new IllegalArgumentException(time, e);
        }
    }
}
