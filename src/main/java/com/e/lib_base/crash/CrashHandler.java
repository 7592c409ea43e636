/*
 * Installed as a default uncaught-exception handler, it appends each crash trace to a per-process
 * log file and then passes the exception to the handler that was the default when this object was
 * built.
 */
package com.e.lib_base.crash;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** 把未捕获的异常追加写入崩溃日志，再交给系统原来的处理器 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String processName;
    /**
     * Captured at construction, so this must be built before it replaces the default handler, or
     * it would chain to itself.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(String processName) {
        this.processName = processName;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // FileWriter's true flag appends, so earlier crashes in the same file are kept;
        // try-with-resources closes the file before forwarding.
        try (PrintWriter out = new PrintWriter(new FileWriter(CrashUtils.getCrashLogPath(processName), true))) {
            e.printStackTrace(out);
        } catch (IOException io) {
            Log.e("CrashHandler", "write crash log", io);
        }
        // Forwarding lets the earlier handler finish the usual crash handling; with none, the
        // exception ends here.
        if (previous != null) previous.uncaughtException(t, e);
    }
}
