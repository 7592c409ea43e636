/*
 * Opens GuideVideoActivity and CGVideoActivity from a plain activity and checks what each plays,
 * whether its controls show, and when it closes. Every media source reports 3000 ms, so the tests
 * idle the main looper to just short of that length or past it, showing the screens finish when
 * playback completes.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braravik.kids.R;
import com.braravik.kids.widget.HmSampleVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideVideosTest {

    private final List<DataSource> played = new ArrayList<>();
    private Activity home;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T started(Class<T> type) {
        // Builds the activity from the intent the launcher queued, as the system would.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void play(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void guideVideoPlaysItsRawVideoWithoutControlsAndClosesAtTheEnd() {
        GuideVideoActivity.launch(home);
        GuideVideoActivity guide = started(GuideVideoActivity.class);
        // The first prepared source must be the guide's raw video resource URI.
        assertEquals(DataSource.toDataSource("android.resource://com.braravik.kids/2131492864"), played.get(0));
        HmSampleVideo player = guide.findViewById(R.id.vi_guide_player);
        player.performClick();
        // Clicking the player does not bring up the start button, so the guide shows no playback
        // controls.
        assertFalse(player.getStartButton().isShown());

        // 2900 ms is short of the 3000 ms video; another 500 ms passes its end.
        play(2900);
        assertFalse(guide.isFinishing());
        play(500);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideVideoCloseButtonCloses() {
        GuideVideoActivity.launch(home);
        GuideVideoActivity guide = started(GuideVideoActivity.class);
        guide.findViewById(R.id.iv_guide_finish).performClick();
        // Idled for 300 ms before checking, so a close posted to the main looper also counts.
        play(300);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cgVideoPlaysItsUrlWithControlsAndClosesAtTheEnd() {
        CGVideoActivity.start(home, "/subProg/cg/lesson1.mp4");
        CGVideoActivity cg = started(CGVideoActivity.class);
        // The relative path is played from the storage host.
        assertEquals(DataSource.toDataSource("https://oss.learnplay.example/subProg/cg/lesson1.mp4"), played.get(0));
        HmSampleVideo player = cg.findViewById(R.id.vi_guide_player);
        assertTrue(player.getStartButton().isShown());

        // 3400 ms passes the 3000 ms length, so completion closes the screen.
        play(3400);
        assertTrue(cg.isFinishing());
    }
}
