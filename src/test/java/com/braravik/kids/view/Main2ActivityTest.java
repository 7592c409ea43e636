package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

    @Test
    public void coursePageShowsItsCourseChaptersPlaysAndHandsTheInteractionToTheSecondPage() {
        KidsBackend.start();
        KidsBackend.reset();
        UserSession.signIn("13800000002", "kids2222", 1002);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(KidsBackend.baseUrl() + "subProg/upload/teachPlatform/resources/video/tp1071_v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 10));
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        HmSampleVideo player = screen.findViewById(R.id.video_player);
        // the player prepares on the looper's clock
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getCurrentState() == HmSampleVideo.CURRENT_STATE_PLAYING;
        });
        assertEquals("长长的世界 视频", player.getTitleTextView().getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        InteractiveFragment web = (InteractiveFragment) screen.getSupportFragmentManager().getFragments().get(1);
        WebView page = web.getView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("mainScratch/index.html?module=course1071&step=3&"));

        Looping.tap(player.getExpend());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_sub_course);
        @SuppressWarnings("unchecked")
        List<SubCourseBean.ReturnObjectBean.SubsectionListBean> rows =
                ((BaseQuickAdapter<SubCourseBean.ReturnObjectBean.SubsectionListBean, ?>) list.getAdapter()).getData();
        assertEquals(List.of("长长的世界", "长长的世界 视频", "长长的世界 互动", "找一找长方形", "找一找长方形 视频", "找一找长方形 互动", "作业"),
                rows.stream().map(r -> r.getItemType() == 4 ? "作业" : r.getStepName()).collect(Collectors.toList()));
    }
}
