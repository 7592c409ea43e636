/*
 * Static entry point that forwards every log call to one shared LogPrinter, creating a
 * DefaultLogger on first use. getPrinter and setPrinter both call getConfig on the printer they
 * hand out, which a DefaultLogger needs before it prints anything. Config holds the tag, mode and
 * formatters that DefaultLogger reads on every call.
 */
package logger;

import logger.formatter.Formatter;

import android.text.TextUtils;

import java.util.LinkedList;

public class Logger {

    /**
     * Assigning this directly skips the getConfig call made by getPrinter and setPrinter, so a
     * fresh DefaultLogger set here stays silent until its config exists.
     */
    public static LogPrinter printer;

    /**
     * Print debug message
     */
    public static void debug(Object... messages) {
        getPrinter().debug(messages);
    }

    /**
     * Print error message
     */
    public static void error(Object... messages) {
        getPrinter().error(messages);
    }

    /**
     * Print throwable message with debug info
     */
    public static void logThrowable(Throwable throwable, Object... messages) {
        getPrinter().logThrowable(throwable, messages);
    }

    /**
     * Print warn message
     */
    public static void warn(Object... messages) {
        getPrinter().warn(messages);
    }

    /**
     * Print info message
     */
    public static void info(Object... messages) {
        getPrinter().info(messages);
    }

    public static synchronized LogPrinter getPrinter() {
        if (printer != null) {
            return printer;
        }
        printer = new DefaultLogger();
        printer.getConfig();
        return printer;
    }

    /**
     * A null argument keeps the current printer, or creates a default one, and returns its config
     * so it can be tuned by chaining.
     */
    public static synchronized Config setPrinter(LogPrinter printer) {
        if (printer != null) {
            Logger.printer = printer;
            return printer.getConfig();
        }
        if (Logger.printer == null) {
            Logger.printer = new DefaultLogger();
        }
        return Logger.printer.getConfig();
    }

    /**
     * NONE drops output, SYSTEM writes raw text unchunked without formatters, MBLOG adds a caller
     * line, and MBLOG_NOMETHOD is MBLOG without that line.
     */
    public enum LogType {NONE, SYSTEM, MBLOG, MBLOG_NOMETHOD}

    public static class Config {
        public LogType logType = LogType.MBLOG;
        public String tag;
        public LinkedList<Formatter> formatters;

        public Config setTag(String tag) {
            this.tag = tag;
            if (TextUtils.isEmpty(tag)) {
                this.tag = "MBLog";
            }
            return this;
        }

        /**
         * @param logType MBLOG, MBLOG_NOMETHOD, SYSTEM, NONE
         */
        public Config setLogType(LogType logType) {
            this.logType = logType;
            return this;
        }

        /**
         * Formatters for different types of data
         */
        public Config setFormatters(Formatter... formatters) {
            if (this.formatters == null) {
                this.formatters = new LinkedList<>();
            }
            // Replaces rather than appends. A null or empty argument leaves an empty but non-null
            // list, which getConfig will not refill, so messages fall back to toString.
            this.formatters.clear();
            if (formatters == null) {
                return this;
            }
            for (Formatter e : formatters) {
                this.formatters.add(e);
            }
            return this;
        }
    }

}
