/*
 * Lets tests wait for work that ends on the main looper. until drains the looper and polls a
 * condition, and tap spaces clicks past DebounceGuard's window, then clicks and drains.
 */
package com.braravik.kids;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.e.lib_base.util.DebounceGuard;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Waits for work done on other threads (Rx io, Glide, HTTP) that ends on the main looper. */
public final class Looping {

    public static void until(BooleanSupplier condition) {
        // The ten-second deadline uses the wall clock, so a condition that never becomes true
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs every task already posted to the main looper, where background results
            // arrive, so the condition is checked only after them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                // The short sleep gives background threads time to post their next result before
                // the looper is drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks as a user would: at least 500 ms after the last click that DebounceGuard saw (it drops quicker ones). */
    public static void tap(View view) {
        long lastTap = ReflectionHelpers.getStaticField(DebounceGuard.class, "lastClickTime");
        // Reads DebounceGuard's private static last-click time by reflection. For example, a last
        // tap at 1000 and a current time of 1200 give a wait of 310 ms, which is the 500 ms window
        // plus a 10 ms margin.
        long wait = lastTap + 510 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Runs whatever the click posted before tap returns, so callers can assert at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Looping() {
    }
}
