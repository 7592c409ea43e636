/*
 * Formats throwables as stack traces: format handles only Throwable and returns null for anything
 * else, while objectToString covers any object, null included.
 */
package logger.formatter;

import android.util.Log;

public class ThrowableFormatter implements Formatter {

    @Override
    public String format(Object object) {
        // Log.getStackTraceString returns an empty string when the cause chain holds an
        // UnknownHostException.
        return object instanceof Throwable ? Log.getStackTraceString((Throwable) object) : null;
    }

    /**
     * Arrays through ArrayFormatter (two or more dimensions as rows), throwables as their stack
     * trace, anything else by toString.
     */
    public static String objectToString(Object object) {
        if (object == null) {
            // null gives the literal text "null" instead of an exception.
            return "null";
        }
        if (object.getClass().isArray()) {
            return ArrayFormatter.countLeadingBrackets(object) > 1
                    ? ArrayFormatter.formatMultiArray(object).second
                    : (String) ArrayFormatter.formatArray(object).second;
        }
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        return object.toString();
    }
}
