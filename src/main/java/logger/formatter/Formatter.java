/*
 * Contract for turning any object into log text; an implementation may return null for objects it
 * does not handle, as ThrowableFormatter does.
 */
package logger.formatter;

public interface Formatter {

    /**
     * Format an object into a String before printing it
     */
    String format(Object object);

}
