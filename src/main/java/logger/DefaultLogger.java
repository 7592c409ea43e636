/*
 * Default LogPrinter that turns varargs messages into text and writes them to Android Logcat under
 * one tag. Each public level method funnels into the synchronized print. print reads the Config to
 * choose a mode and runs each message through stringify and the configured formatters. It then
 * either writes the text directly or prefixes a caller line and splits the text into chunks of at
 * most 4000 bytes. The Config is built lazily by getConfig, and print logs nothing until getConfig
 * has run at least once. The static packageName set by the constructor is what getCallerInfo uses
 * to skip the logger's own stack frames.
 */
package logger;

import logger.Logger.LogType;
import logger.formatter.Formatter;
import logger.formatter.JsonFormatter;
import logger.formatter.QueryFormatter;
import logger.formatter.ThrowableFormatter;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DefaultLogger implements LogPrinter {

    /**
     * Stays null until getConfig is called; print treats a null config as logging switched off.
     */
    protected Logger.Config config;
    /**
     * Static, so the most recently constructed instance sets it for all instances; getClass gives
     * the runtime class, so a subclass records its own package.
     */
    protected static String packageName;

    public DefaultLogger() {
        packageName = getClass().getPackage().getName();
    }

    @Override
    public Logger.Config getConfig() {
        // Fills in only what is missing, so calling it again keeps any formatters, tag or log type
        // already set.
        if (config == null) {
            config = new Logger.Config();
        }
        // Formatters are tried in this order and the first non-empty result wins, so text the JSON
        // formatter accepts never reaches the query formatter.
        if (config.formatters == null) {
            config.formatters = new LinkedList<>();
            config.formatters.add(new JsonFormatter());
            config.formatters.add(new QueryFormatter());
            config.formatters.add(new ThrowableFormatter());
        }
        if (TextUtils.isEmpty(config.tag)) {
            config.tag = "MBLog";
        }
        return config;
    }

    @Override
    public void debug(Object... messages) {
        print(Log.DEBUG, messages);
    }

    @Override
    public void error(Object... messages) {
        print(Log.ERROR, messages);
    }

    @Override
    public void logThrowable(Throwable throwable, Object... messages) {
        // Nothing is printed when either argument is null; a call with no extra messages still
        // passes an empty array, so the stack trace alone is logged.
        if (messages != null && throwable != null) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < messages.length; i++) {
                list.add(messages[i]);
            }
            // The stack trace goes last, as its own message line, after the caller's messages.
            list.add(Log.getStackTraceString(throwable));
            print(Log.ERROR, list.toArray());
        }
    }

    @Override
    public void warn(Object... messages) {
        print(Log.WARN, messages);
    }

    @Override
    public void info(Object... messages) {
        print(Log.INFO, messages);
    }

    protected synchronized void print(final int level, Object... messages) {
        if (config == null) {
            return;
        }
        // A missing log type is treated as MBLOG and stored back into the config.
        if (config.logType == null) {
            config.logType = LogType.MBLOG;
        }
        if (LogType.NONE == config.logType) {
            return;
        }
        // SYSTEM writes one unchunked entry with no caller line, and stringify skips the
        // formatters in this mode.
        if (LogType.SYSTEM == config.logType) {
            printToLogcat(level, config.tag, stringify(messages));
        } else {
            final StringBuilder stringBuilder = new StringBuilder();
            // MBLOG_NOMETHOD also takes this branch but leaves out the caller line; both modes get
            // formatters and chunking.
            if (LogType.MBLOG == config.logType) {
                stringBuilder.append(getCallerInfo() + "\n");
            }
            stringBuilder.append(stringify(messages));
            printChunked(level, config.tag, stringBuilder.toString());
        }
    }

    /**
     * Returns a line such as "$ (Main.java:42) Method: onCreate Thread: main" for the frame that
     * called into the logger.
     */
    protected String getCallerInfo() {
        final StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        int index = 0;
        // Walks from the outermost frame inward and stops at the first frame whose class name
        // contains packageName as a substring, so index ends just outside the outermost logger
        // frame; if the outermost frame itself matches, index stays 0.
        for (int i = traceElements.length - 1; i >= 0; i--) {
            if (traceElements[i].getClassName().indexOf(packageName) < 0) {
                // outside the logger package: the innermost such frame is the caller
                index = i;
            } else {
                break;
            }
        }

        final String fileName = traceElements[index].getFileName();
        final int lineNumber = traceElements[index].getLineNumber();
        final String methodName = " Method: " + traceElements[index].getMethodName();
        final String thread = " Thread: " + Thread.currentThread().getName();

        return "$ (" + fileName + ":" + lineNumber + ")" + methodName + thread;
    }

    /**
     * Returns null when there are no messages. Null entries are skipped, and every other entry
     * becomes one line ending in a newline. That line is the first non-empty formatter result, or
     * toString when none gives one or formatters are off.
     */
    protected String stringify(Object... messages) {
        if (messages == null || messages.length == 0) {
            return null;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (Object obj : messages) {
            if (obj == null) {
                continue;
            }
            String result = null;
            if (config.formatters != null
                    && LogType.NONE != config.logType
                    && LogType.SYSTEM != config.logType) {
                for (Formatter f : config.formatters) {
                    result = f.format(obj);
                    if (TextUtils.isEmpty(result) == false) {
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(result)) {
                result = obj.toString();
            }
            stringBuilder.append(result);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    protected void printChunked(final int level, final String tag, final String message) {
        //Log can ony hold 4K of data at max
        final byte[] bytes = message.getBytes();
        final int length = bytes.length;
        // The limit counts encoded bytes from the default charset, UTF-8 on Android, not
        // characters. A 9000-byte message becomes chunks of 4000, 4000 and 1000 bytes, each logged
        // as its own entry. A chunk is shortened only when its end would fall before a
        // continuation byte.
        if (length <= 4000) {
            printLines(level, tag, message);
        } else {
            int count;
            for (int i = 0; i < length; i += count) {
                count = Math.min(length - i, 4000);
                // A chunk ends before a UTF-8 continuation byte, so no character is split.
                while (i + count < length && (bytes[i + count] & 0xC0) == 0x80) {
                    count--;
                }
                String result = new String(bytes, i, count);
                printLines(level, tag, result);
            }
        }
    }

    /**
     * Forwards each chunk unchanged; being protected, it can be overridden by a subclass to change
     * how chunk text is written.
     */
    protected void printLines(final int level, final String tag, final String message) {
        printToLogcat(level, tag, message);
    }

    protected void printToLogcat(final int level, final String tag, final String minimalistMessage) {
        // Unknown levels fall through to the DEBUG branch via default, and ASSERT maps to Log.wtf.
        switch (level) {
            case Log.DEBUG:
            default:
                Log.d(tag, minimalistMessage);
                break;
            case Log.ERROR:
                Log.e(tag, minimalistMessage);
                break;
            case Log.INFO:
                Log.i(tag, minimalistMessage);
                break;
            case Log.VERBOSE:
                Log.v(tag, minimalistMessage);
                break;
            case Log.WARN:
                Log.w(tag, minimalistMessage);
                break;
            case Log.ASSERT:
                Log.wtf(tag, minimalistMessage);
                break;
        }
    }

}
