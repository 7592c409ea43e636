package logger;

public interface LogPrinter {
    /**
     * Print debug message
     */
    void debug(Object... messages);

    /**
     * Print error messages
     */
    void error(Object... messages);

    /**
     * Print throwable message with debug info
     */
    void logThrowable(Throwable throwable, Object... messages);

    /**
     * Print warn message
     */
    void warn(Object... messages);

    /**
     * Print info message
     */
    void info(Object... messages);

    /**
     * DefaultLogger creates its config on the first call and prints nothing until then.
     */
    Logger.Config getConfig();
}
