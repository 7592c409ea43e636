/*
 * Drives Main2Activity under Robolectric against the started KidsBackend, moving playback forward
 * by advancing the main looper's clock by hand. The helper playing() has to run first in every
 * test: it resets the backend, signs in, registers the course video and waits for the PLAYING
 * state. The first test checks that the video's end turns the ViewPager to the interactive page
 * with that step's URL, and that the chapter popup lists every row. The second test uses pick() to
 * choose rows from that popup and checks that choosing an interaction leaves the video paused.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.widget.HmSampleVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import kidsbackend.KidsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The two-page harness that nothing starts: the course page (its fixed course) and the interactive page. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /** Opens the harness as 小红 and waits until the course page plays its first video. */
    private static Main2Activity playing() {
        KidsBackend.start();
        // Reset follows start so that each test begins from the backend's initial state, even when
        // an earlier test in this JVM already started it.
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1002);
        // MediaInfo gives the video a duration of 3000 ms and a preparation delay of 10 ms.
        // Without it the shadow player could not prepare this URL and would never reach PLAYING.
        // The 3000 ms length is why the tests later advance 3100 ms to reach the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KidsBackend.baseUrl() + "subProg/upload/teachPlatform/resources/video/tp1071_v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 10));
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        HmSampleVideo player = screen.findViewById(R.id.video_player);
        // the player prepares on the looper's clock
        Looping.until(() -> {
            // Each round advances the clock by 10 ms, which covers the 10 ms preparation delay
            // after the first pass or two.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getCurrentState() == HmSampleVideo.CURRENT_STATE_PLAYING;
        });
        // The title confirms that the first video step, not a later one, is the one playing.
        assertEquals("长长的世界 视频", player.getTitleTextView().getText().toString());
        return screen;
    }

    @Test
    public void coursePageShowsItsCourseChaptersPlaysAndHandsTheInteractionToTheSecondPage() {
        Main2Activity screen = playing();
        ViewPager pager = screen.findViewById(R.id.vp);
        HmSampleVideo player = screen.findViewById(R.id.video_player);

        // 3100 ms runs past the 3000 ms duration, so completion fires and turns the pager to item
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        // The fragment at index 1 is the second page, so the cast fails if the page order changes.
        InteractiveFragment web = (InteractiveFragment) screen.getSupportFragmentManager().getFragments().get(1);
        WebView page = web.getView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("mainScratch/index.html?module=course1071&step=3&"));

        // The latest popup window is the chapter list this tap just opened.
        Looping.tap(player.getExpend());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_sub_course);
        @SuppressWarnings("unchecked")
        List<SubCourseBean.ReturnObjectBean.SubsectionListBean> rows =
                ((BaseQuickAdapter<SubCourseBean.ReturnObjectBean.SubsectionListBean, ?>) list.getAdapter()).getData();
        // Rows of item type 4 are mapped to a fixed label, so only their type is checked. The
        // other rows are compared by step name: a chapter title followed by its video and
        // interaction steps.
        assertEquals(List.of("长长的世界", "长长的世界 视频", "长长的世界 互动", "找一找长方形", "找一找长方形 视频", "找一找长方形 互动", "作业"),
                rows.stream().map(r -> r.getItemType() == 4 ? "作业" : r.getStepName()).collect(Collectors.toList()));
    }

    /** Opens the chapter list from the player and taps the row at that position. */
    private static void pick(HmSampleVideo player, int position) {
        Looping.tap(player.getExpend());
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_sub_course);
        // Robolectric does not lay out popup content by itself. Measuring and laying out at
        // 600x2000 creates the view holders; without this, findViewHolderForAdapterPosition
        // returns null and the tap throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        Looping.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void anInteractionPickedFromTheChapterListLeavesTheVideoPaused() {
        Main2Activity screen = playing();
        ViewPager pager = screen.findViewById(R.id.vp);
        HmSampleVideo player = screen.findViewById(R.id.video_player);
        // the video ends into the interaction, which is reached (step 3) and so opens from the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Waits until two saveVideoPlayTime reports have reached the backend, so the interaction
        // counts as reached before the list is used.
        Looping.until(() -> KidsBackend.requests().stream().filter(r -> r.contains("saveVideoPlayTime")).count() == 2);
        pager.setCurrentItem(0);
        // Position 1 is the first chapter's video row. The loop that follows waits until it plays
        // again.
        pick(player, 1);
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getCurrentState() == HmSampleVideo.CURRENT_STATE_PLAYING;
        });

        // Position 2 is that chapter's interaction row. Picking it turns the pager to the
        // interactive page at once.
        pick(player, 2);
        assertEquals(1, pager.getCurrentItem());
        // After a further 500 ms the video must still be paused and not resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(HmSampleVideo.CURRENT_STATE_PAUSE, player.getCurrentState());
    }
}
