/*
 * Drives SubCourseActivity as the course map starts it. open() signs in and opens
 * X5InteractionActivity on the course map page. It then sends that page a protocol 20001 message
 * through WebPage.webCall and builds the lesson from the intent the map starts. Both step videos
 * get 3000 ms durations, so watch() can play a step to its end; playing() waits for a named step
 * to play, and pick() with row() chooses steps from the popup list. The tests read the backend's
 * furthest step and its count of saveVideoPlayTime reports, and check that replays or late answers
 * raise no toast on later steps.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.WebPage;
import com.braravik.kids.bean.ReqUpdate;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.biz.impl.SubCoursePresenterImpl;
import com.braravik.kids.widget.HmSampleVideo;
import com.google.gson.JsonObject;

import kidsbackend.KidsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** The older lesson screen, as the course map starts it for "进入直播" (btnType 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp", shadows = WebPage.class)
public class SubCourseActivityTest {

    /**
     * Step video names are appended to this base to form the URLs the player requests.
     */
    private static final String VIDEO = "https://oss.coursecdn.example/subProg/upload/teachPlatform/resources/video/";

    private ActivityController<SubCourseActivity> controller;
    private SubCourseActivity lesson;
    private HmSampleVideo player;

    @Before
    public void backend() {
        KidsBackend.start();
        KidsBackend.reset();
    }

    @After
    public void close() {
        // controller stays null if a test fails before open(). Otherwise the lesson is torn down
        // so that it does not outlive the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** 小红 (1002, course 101 not started) taps the course on the course map page; the lesson opens from its intent. */
    private void open() {
        UserSession.signIn("13800000002", "kids2222", 1002);
        for (String name : new String[]{"tp101_v1", "tp101_v2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO + name + ".mp4"), new ShadowMediaPlayer.MediaInfo(3000, 10));
        }
        X5InteractionActivity map = UserSession.open(X5InteractionActivity.class, c -> X5InteractionActivity.startExitWeb(
                (Activity) c, "file:///android_asset/www/index.html?module=courseMap", "形状"));
        JsonObject course = new JsonObject();
        // The teachPlatformId and userSubCourseId set here are the same ids that
        // furthestStepAtTheServer queries later.
        course.addProperty("btnType", 1);
        course.addProperty("teachPlatformId", 101);
        course.addProperty("userSubCourseId", 1002101);
        course.addProperty("courseType", "L0");
        course.addProperty("isBuy", true);
        course.addProperty("status", "released");
        course.addProperty("courseStartTimestamp", "2024-01-01 00:00:00");
        course.addProperty("planEndTimestamp", "2099-12-31 23:59:59");
        JsonObject message = new JsonObject();
        message.addProperty("protocol", "20001");
        message.add("data", course);
        // The page's WebView is the first child of the R.id.webView container, and the message is
        // delivered to it.
        WebPage.webCall((WebView) ((ViewGroup) map.findViewById(R.id.webView)).getChildAt(0), message.toString());
        // The map starts the lesson asynchronously, so the test waits for the intent before
        // building the lesson from it.
        Looping.until(() -> shadowOf(map).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(SubCourseActivity.class, shadowOf(map).getNextStartedActivity()).setup();
        lesson = controller.get();
        player = lesson.findViewById(R.id.video_player);
    }

    /** The player prepares on the looper's clock: let it run in small steps while the stand-in answers. */
    private void playing(String stepName) {
        // Each round advances 10 ms of looper time and sleeps 20 ms of real time, so backend
        // answers from other threads can arrive. The 500-round cap makes a stalled player fail at
        // the asserts below instead of hanging.
        for (int i = 0; i < 500 && !(player.getCurrentState() == HmSampleVideo.CURRENT_STATE_PLAYING
                && stepName.contentEquals(player.getTitleTextView().getText())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(stepName, player.getTitleTextView().getText().toString());
        assertEquals(HmSampleVideo.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    private static int furthestStepAtTheServer() {
        // The presenter asks the backend directly and blocks for the answer, independent of what
        // the lesson itself holds.
        return new SubCoursePresenterImpl().getSubCourse("101", "1002101").blockingFirst().getReturnObject().getBaseMaxStepSequence();
    }

    private int progressReports() {
        // Every request whose text contains saveVideoPlayTime counts as one progress report.
        return (int) KidsBackend.requests().stream().filter(r -> r.contains("saveVideoPlayTime")).count();
    }

    /** Plays the step's video to its end. */
    private static void watch() {
        // 3100 ms runs past the 3000 ms duration, so the step's completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    /** Opens the step list from the player and taps the step of that name. */
    private void pick(String stepName) {
        Looping.tap(player.getExpend());
        Looping.tap(row(stepName));
    }

    /** The row of that step in the step list that is open. */
    private View row(String stepName) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_sub_course);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        @SuppressWarnings("unchecked")
        List<SubCourseBean.ReturnObjectBean.SubsectionListBean> rows =
                ((com.chad.library.adapter.base.BaseQuickAdapter<SubCourseBean.ReturnObjectBean.SubsectionListBean, ?>) list.getAdapter()).getData();
        int at = 0;
        while (!stepName.equals(rows.get(at).getStepName()) || rows.get(at).getItemType() == 1) at++;
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void theLessonPlaysItsStepsInOrderAndTheInteractionBetweenThem() {
        open();
        playing("圆圆的世界 视频");
        // Playing the first video moves the furthest step at the server to 2.
        Looping.until(() -> furthestStepAtTheServer() == 2);
        watch();
        // When the video ends, the interaction is started for a result with the step 3 URL.
        Intent interaction = shadowOf(lesson).getNextStartedActivityForResult().intent;
        assertEquals(X5InteractionActivity.class.getName(), interaction.getComponent().getClassName());
        assertTrue(interaction.getStringExtra("url").contains("mainScratch/index.html?module=course101&step=3&"));
        Looping.until(() -> furthestStepAtTheServer() == 3);
        // Returning RESULT_OK from the interaction moves the lesson on to the next video.
        shadowOf(lesson).receiveResult(interaction, Activity.RESULT_OK, null);
        playing("找一找圆形 视频");
        Looping.until(() -> furthestStepAtTheServer() == 5);
        // The backend must also have received an event carrying smallType 1027.
        assertTrue(KidsBackend.events().stream().anyMatch(e -> e.toString().contains("\"smallType\":\"1027\"")));
    }

    @Test
    public void replayingAnEarlierStepKeepsTheLaterStepsOpen() {
        open();
        playing("圆圆的世界 视频");
        watch();
        shadowOf(lesson).receiveResult(shadowOf(lesson).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        playing("找一找圆形 视频");
        Looping.until(() -> progressReports() == 3);
        pick("圆圆的世界 视频");
        playing("圆圆的世界 视频");
        Looping.until(() -> progressReports() == 4);
        // Toasts are cleared so that a null at the end can only mean the later pick raised none.
        ShadowToast.reset();
        pick("找一找圆形 视频");
        playing("找一找圆形 视频");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderReportAnsweredAfterANewerOneKeepsTheLaterStepsOpen() {
        open();
        playing("圆圆的世界 视频");
        watch();
        shadowOf(lesson).receiveResult(shadowOf(lesson).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        playing("找一找圆形 视频");
        // The interaction's report (furthest step 3) is answered after 找一找圆形's.
        ReqUpdate interactionReport = new ReqUpdate();
        interactionReport.setBaseMaxStepSequence("3");
        // showUpdate is called directly with furthest step 3, after the newer report from 找一找圆形
        // has already been handled. The lesson must not drop back to that lower step.
        lesson.showUpdate(interactionReport);
        ShadowToast.reset();
        pick("找一找圆形 视频");
        assertNull(ShadowToast.getTextOfLatestToast());
        playing("找一找圆形 视频");
    }

    @Test
    public void anEarlierStepPickedBeforeTheLastReportIsAnsweredKeepsTheLaterStepsOpen() {
        open();
        playing("圆圆的世界 视频");
        watch();
        // 找一找圆形's report goes out with the result; the earlier step is picked before its answer is handled.
        shadowOf(lesson).receiveResult(shadowOf(lesson).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // performClick runs no queued looper tasks, so the earlier step is picked before the
        // report's answer is handled.
        player.getExpend().performClick();
        Looping.tap(row("圆圆的世界 视频"));
        Looping.until(() -> progressReports() == 4);
        playing("圆圆的世界 视频");
        try {
            // The 300 ms real sleep gives the backend's answer time to arrive before the later
            // step is picked.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowToast.reset();
        pick("找一找圆形 视频");
        playing("找一找圆形 视频");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
