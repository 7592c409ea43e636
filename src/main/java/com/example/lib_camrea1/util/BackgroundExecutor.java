/*
 * Hands tasks to one cached thread pool, created at class load, that reuses idle threads and grows
 * on demand.
 */
package com.example.lib_camrea1.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static ExecutorService executor;

    static {
        executor = Executors.newCachedThreadPool();
    }

    public static void runTask(Runnable task) {
        executor.execute(task);
    }
}
