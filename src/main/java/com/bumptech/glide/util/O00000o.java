package com.bumptech.glide.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Provides a direct {@link Executor} and one that posts to the main thread.
 */
public final class O00000o {

    /**
     * Runs the command synchronously on the calling thread.
     */
    private static final Executor O00000Oo = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private static final Executor O000000o =
            new Executor() {
                // Bound to the main looper, so every command is queued for the main thread, even
                // when posted from it.
                private final Handler O000000o = new Handler(Looper.getMainLooper());

                @Override
                public void execute(Runnable command) {
                    O000000o.post(command);
                }
            };

    public static Executor O000000o() {
        return O000000o;
    }

    public static Executor O00000Oo() {
        return O00000Oo;
    }
}
