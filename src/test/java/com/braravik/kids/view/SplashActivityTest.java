/*
 * Checks SplashActivity's timing on the main looper's clock. As task root it shows the logo,
 * starts LoginActivity after a little more than three seconds, and finishes a few hundred
 * milliseconds later. When it is not task root, it finishes during setup and starts nothing.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsLogoThenOpensLoginAndCloses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ImageView logo = splash.findViewById(R.id.iv_gif_loading);
        // Glide decodes the logo on its own threads and hands it to the main looper
        Looping.until(() -> logo.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After 3000 ms of looper time nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // By 3500 ms the login intent exists, but finishing waits another 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
        // Destroying the activity ends its lifecycle so that it does not carry over into other
        // tests.
        controller.destroy();
    }

    @Test
    public void notTaskRootFinishesAtOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The flag must be set before setup, because the task-root check runs while the activity
        // is created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        // Four seconds is past the point where the login would open, showing that no delayed start
        // is left queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.destroy();
    }
}
